package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class FirstStartDoneReader(
    private val key: Preferences.Key<Boolean>,
    private val defaultValue: Boolean
) {
    /**
     * Returns the stored flag, or defaultValue when the key is absent. A failed read also returns
     * defaultValue, as catch emits it.
     */
    suspend fun read(): Boolean =
        DataStorePreferences.prefDataStore.data
            .map { prefs -> prefs[key] ?: defaultValue }
            .catch {
                // Read errors are swallowed; the flow then emits defaultValue.
                emit(defaultValue)
            }
            .first()
}
