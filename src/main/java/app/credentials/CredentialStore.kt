/*
 * Singleton that splits a stored basic-auth value at its first colon, so later colons stay in the
 * password: "a:b:c" gives ["a", "b:c"] and ":" gives ["", ""].
 */
package app.credentials

/** Reads the storefront's basic-auth pair, stored as "user:password". */
class CredentialStore private constructor() {

    /** Returns [user, password], or an empty array when the value holds no ":". */
    fun loadCredentials(value: String): Array<Any> {
        val separator = value.indexOf(':')
        if (separator < 0) return emptyArray()
        return arrayOf(value.substring(0, separator), value.substring(separator + 1))
    }

    companion object {
        private val instance = CredentialStore()

        @JvmStatic
        fun getInstance() = instance
    }
}
