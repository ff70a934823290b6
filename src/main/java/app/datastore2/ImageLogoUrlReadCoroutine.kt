package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

object ImageLogoUrlReadCoroutine {
    /**
     * Returns the current stored value.
     */
    suspend fun readImageLogoUrl(key: Preferences.Key<String>, default : String) : String {
        val prefFlow = DataStorePreferences.prefDataStore.data
            .map { preferences ->
                preferences[key] ?: default
            }.catch {
                // read errors are swallowed and the default is emitted
                emit(default)
            }
        // A failed read emits the default, so first() falls back to it.
        return prefFlow.first()
    }
}
