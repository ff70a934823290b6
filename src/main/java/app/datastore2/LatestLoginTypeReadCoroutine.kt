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
                // read errors are swallowed without emitting a value
            }
        // A failed read makes catch complete the flow without a value, so first() throws
        // NoSuchElementException instead of returning the default.
        return prefFlow.first()
    }
}
