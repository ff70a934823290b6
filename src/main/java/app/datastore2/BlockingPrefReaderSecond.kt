package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

object BlockingPrefReaderSecond {
    /**
     * Suspends until the store emits its first snapshot; on a read error defaultValue is emitted,
     * so first() returns it.
     */
    suspend fun readValueBlocking(key: Preferences.Key<String>, defaultValue: String): String {
        return DataStorePreferences.prefDataStore.data
            .map {
                // An absent key yields defaultValue, so the stored value only wins when present.
                it[key] ?: defaultValue
            }
            .catch {
                // Read errors are swallowed here; the flow then emits defaultValue.
                emit(defaultValue)
            }
            .first()
    }
}
