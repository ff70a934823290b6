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
                // read errors are swallowed without emitting a value
            }
        // A failed read leaves the flow empty, so first() throws NoSuchElementException rather
        // than falling back to the default.
        return prefFlow.first()
    }
}
