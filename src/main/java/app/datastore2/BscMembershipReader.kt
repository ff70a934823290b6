/*
 * Reads one value from the shared preferences DataStore, taking only its first snapshot; a missing
 * key yields the default.
 */
package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal object BscMembershipReader {
    suspend fun <T> read(
        key: Preferences.Key<T>,
        defaultValue: T
    ): T {
        return DataStorePreferences.prefDataStore.data
            .map { preferences -> preferences[key] ?: defaultValue }
            .catch {
                toString()
                // Any upstream read error ends in the default instead of throwing.
                emit(defaultValue)
            }
            .first()
    }
}
