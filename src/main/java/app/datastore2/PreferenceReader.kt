package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class PreferenceReader {
    suspend fun <T> readValueBlocking(
        key: Preferences.Key<T>,
        defaultValue: T
    ): T {
        // A failed read is swallowed by catch, which then emits the default, so first() returns
        // it.
        return DataStorePreferences.prefDataStore.data
            .map { preferences ->
                preferences[key] ?: defaultValue
            }.catch {
                // Ошибки чтения игнорируются
                emit(defaultValue)
            }.first()
    }
}
