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
                // read errors are swallowed and the default is emitted
                emit(default)
            }
        // If the read fails, catch emits the default, so first() returns it.
        return prefFlow.first()
    }
}
