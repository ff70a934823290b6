package app.datastore2

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Reads one string preference by key and substitutes defaultValue when nothing is stored under it.
 */
class BscValidityDateReader(
    private val key: Preferences.Key<String>,
    private val defaultValue: String,
) {

    /**
     * Returns the current value once rather than observing changes. On a read error, first()
     * returns defaultValue.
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
