package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

object LatestLoginTypeReadCoroutine {
    suspend fun readLatestLoginType(key: Preferences.Key<String>, default : String) : String {
        val prefFlow = DataStorePreferences.prefDataStore.data
            .map { preferences ->
                preferences[key] ?: default
            }.catch {
                // read errors are swallowed and the default is emitted
                emit(default)
            }
        // A failed read makes catch emit the default, so first() returns it.
        return prefFlow.first()
    }
}
