package app.datastore2

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineScope
import de.syritia.blaetterkatalog.customer.emp.BuildConfig

object MarketingCookiesReader {
    /** The read as the block that runBlocking(Dispatchers.IO, MarketingCookiesReader(key, default, null)) runs. */
    operator fun invoke(key: Preferences.Key<String>, defaultValue: String, completion: Any?): suspend CoroutineScope.() -> String =
        { readValueBlocking(key, defaultValue) }

    /**
     * Blocks the caller until one snapshot is read. An absent key yields defaultValue. A caught
     * read error emits defaultValue, so first() returns it.
     */
    internal fun readValueBlocking(key: Preferences.Key<String>, defaultValue: String): String {
        return runBlocking {
            // first() cancels collection after one value, so later store updates are never seen by
            // this call.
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
