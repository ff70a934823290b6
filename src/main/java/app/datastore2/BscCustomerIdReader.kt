package app.datastore2

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Reads one string preference by key, returning defaultValue when the key is absent from the
 * stored preferences.
 */
class BscCustomerIdReader(
    private val key: Preferences.Key<String>,
    private val defaultValue: String,
) {
    /**
     * Returns one snapshot, then stops collecting. After a read error, first() returns
     * defaultValue.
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
