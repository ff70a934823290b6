package app.datastore2

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Reads one string preference by key; a missing key yields defaultValue rather than null.
 */
class BscFirstNameReader(
    private val key: Preferences.Key<String>,
    private val defaultValue: String,
) {
    /**
     * Takes only the current value and then cancels collection. If the read fails, first() gets
     * the emitted defaultValue.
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
