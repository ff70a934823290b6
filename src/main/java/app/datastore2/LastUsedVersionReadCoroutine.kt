package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

object LastUsedVersionReadCoroutine {
    suspend fun readLastUsedVersion(key: Preferences.Key<String>, default : String) : String {
        val prefFlow = DataStorePreferences.prefDataStore.data
            .map { preferences ->
                preferences[key] ?: default
            }.catch {
                // read errors are swallowed without emitting a value
            }
        // first() takes one snapshot and stops collecting, but after a swallowed read error it
        // throws NoSuchElementException because nothing was emitted.
        return prefFlow.first()
    }
}
