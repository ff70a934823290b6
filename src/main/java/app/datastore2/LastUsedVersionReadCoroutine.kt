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
                // read errors are swallowed and the default is emitted
                emit(default)
            }
        // first() takes one snapshot and stops collecting; after a swallowed read error it
        // returns the emitted default.
        return prefFlow.first()
    }
}
