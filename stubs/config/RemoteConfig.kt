// Stand-in for Firebase Remote Config (not served by any registry): the app reads feature flags and
// link texts by key. Nothing is fetched: every value is its default (false / "") until set here, as
// a fresh install sees before its first fetch.
package config

class RemoteConfig private constructor() {
    private val values = HashMap<String, Any>()

    fun getBoolean(key: String): Boolean = values[key] as? Boolean ?: false

    fun isEnabled(key: String): Boolean = getBoolean(key)

    fun getString(key: String): String = values[key] as? String ?: ""

    fun setDefaults(defaults: Map<String, Any>) {
        values.putAll(defaults)
    }

    companion object {
        private val instance = RemoteConfig()

        @JvmStatic
        fun getInstance(): RemoteConfig = instance
    }
}
