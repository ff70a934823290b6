/*
 * Binds one Boolean SharedPreferences entry, named by the PreferenceKey's key, to
 * PreferenceProperty; writes and clears use apply, so they are queued asynchronously.
 */
package app.prefs

import android.content.SharedPreferences
import app.settings.PreferenceKey

class BooleanPreference(
    preferenceKey: PreferenceKey,
    store: SharedPreferences
) : PreferenceProperty<Boolean, SharedPreferences>(store) {

    val key: String = preferenceKey.key

    override fun write(store: SharedPreferences, value: Boolean) {
        store.edit().putBoolean(key, value).apply()
    }

    override fun read(store: SharedPreferences): Boolean {
        // A missing entry reads as false, so reading after clear also returns false.
        return store.getBoolean(key, false)
    }

    override fun clear(store: SharedPreferences) {
        store.edit().remove(key).apply()
    }
}
