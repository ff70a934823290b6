package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

object EmpLogoReadCoroutine {
    suspend fun readEmpLogo(key: Preferences.Key<String>, default : String) : String {
        // The default applies only when the key is absent.
        val prefFlow = DataStorePreferences.prefDataStore.data
            .map { preferences ->
                preferences[key] ?: default
            }.catch {
                // read errors are swallowed without emitting a value
            }
        // If the read fails, catch ends the flow empty, so first() throws NoSuchElementException
        // instead of returning the default.
        return prefFlow.first()
    }
}
