package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class ReadValueBlocking(private val key: Preferences.Key<Any>, private val defaultValue: Any) {
    suspend fun call(): Any {
        // Suspends until the store emits its first snapshot; if reading fails defaultValue is
        // emitted and first() returns it.
        return ReadValueFlow(DataStorePreferences.prefDataStore.data, key, defaultValue)
            .catch {
                CatchErrorHandler(this).handle(it)
                emit(defaultValue)
            } .first()
    }
}
