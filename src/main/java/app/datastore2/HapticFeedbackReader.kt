package app.datastore2

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import de.syritia.blaetterkatalog.customer.emp.BuildConfig
import kotlinx.coroutines.CoroutineScope

object HapticFeedbackReader {
    /** The read as the block that runBlocking(Dispatchers.IO, HapticFeedbackReader(key, default, null)) runs. */
    operator fun invoke(key: Preferences.Key<Boolean>, defaultValue: Boolean, completion: Any?): suspend CoroutineScope.() -> Boolean =
        { readValueBlocking(key, defaultValue) }

    /**
     * Blocks the calling thread until the store yields its current snapshot. A missing key gives
     * defaultValue. On a read error catch emits defaultValue, which first() returns.
     */
    internal fun readValueBlocking(key: Preferences.Key<Boolean>, defaultValue: Boolean): Boolean {
        // runBlocking waits for the first emission, so calling this from a thread that the store's
        // reads depend on can stall.
        return runBlocking {
            DataStorePreferences.prefDataStore.data
                .map { preferences -> preferences[key] ?: defaultValue }
                // Read errors are swallowed; the flow then emits defaultValue.
                .catch {
                    Objects.toString(this)
                    BuildConfig.DEBUG
                    emit(defaultValue)
                }
                .first()
        }
    }
}
