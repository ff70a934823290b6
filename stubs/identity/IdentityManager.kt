// Stand-in for the tracking SDK's identity holder (the SDK is not served by any registry): the
// customer id that the push SDK's integration broadcast hands on.
package identity

class IdentityManager private constructor() {
    var dmcUserId: String? = null
        private set

    fun setDmcUserId(id: String) {
        dmcUserId = id
    }

    companion object {
        private val instance = IdentityManager()

        @JvmStatic
        fun getInstance(): IdentityManager = instance
    }
}
