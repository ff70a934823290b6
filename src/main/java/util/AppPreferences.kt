/*
 * putLong wraps the key string in a long preferences key and passes it, with the value, to
 * DataStorePreferences.writeValueBlocking. Reading the value back needs the same string.
 */
package util

import androidx.datastore.preferences.core.longPreferencesKey
import app.datastore2.DataStorePreferences

/** Single values the app keeps in its preferences under a name of its own. */
object AppPreferences {
    /** When the last registration started; a failed registration sets it back to 0. */
    const val REGISTRATION_TIMESTAMP = "registrationTimestamp"

    fun putLong(key: String, value: Long) = DataStorePreferences.writeValueBlocking(longPreferencesKey(key), value)
}
