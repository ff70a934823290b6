package app.datastore2

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import de.syritia.blaetterkatalog.customer.emp.BuildConfig

object PushesReader {
    /**
     * Blocks the caller for one snapshot. An absent key returns defaultValue. After a caught read
     * error the flow emits defaultValue, and first() returns it.
     */
    internal fun readValueBlocking(key: Preferences.Key<Boolean>, defaultValue: Boolean): Boolean {
        return runBlocking {
            // Only the value current at collection time is returned, and collection stops after
            // it.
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
