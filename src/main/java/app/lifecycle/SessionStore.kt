/*
 * Declares the session state that receivers read and change: user, device and session ids, a
 * token, config, keyed entries, and reset, clear and flush operations.
 */
package app.lifecycle

import config.ConfigValue

interface SessionStore {

    fun getUserId() : String?
    fun getToken(): String?
    fun setToken(token: String)
    fun getDeviceId() : String
    /**
     * Activity receivers call this on each activity start.
     */
    fun getSessionId() : String
    fun isActive() : Boolean
    fun getConfig(): ConfigValue
    fun getAttributes(): LinkedHashMap<*,*>
    fun getKeys(): Set<String>
    fun contains(key: String): Boolean
    fun isEnabled(): Boolean
    fun format(enabled: Boolean): String

    fun reset()
    fun register(key: String, enabled: Boolean, config: ConfigValue)
    fun clear()
    fun flushPending()
}
