package app.datastore2

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Looks up a single string preference, using defaultValue whenever the key has no stored entry.
 */
class BscLastNameReader(
    private val key: Preferences.Key<String>,
    private val defaultValue: String,
) {
    /**
     * Suspends until the first value arrives, then ends. A failed read emits defaultValue, so
     * first() returns it.
     */
    suspend fun read(): String {
        return DataStorePreferences.prefDataStore.data
            .map { prefs -> prefs[key] ?: defaultValue }
            // A read error emits defaultValue instead.
            .catch {
                Objects.toString(this)
                emit(defaultValue)
            }
            .first()
    }
}
