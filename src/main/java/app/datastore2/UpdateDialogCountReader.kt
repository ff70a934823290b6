package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import de.syritia.blaetterkatalog.customer.emp.BuildConfig

/**
 * Reads the update dialog count from the preferences data store.
 */

class UpdateDialogCountReader(
    private val key: Preferences.Key<Int>,
    private val defaultValue: Int
) {
    suspend operator fun invoke(): Int {
        // Errors are swallowed; the flow then emits the default value.
        val dataFlow = UpdateDialogCountFlow(
            DataStorePreferences.prefDataStore.data,
            key,
            defaultValue
        ).catch { throwable ->
            toString()
            if (BuildConfig.DEBUG) {}
            emit(defaultValue)
        }
        // first() stops collecting after the first snapshot, or returns the default emitted on a
        // read error.
        return dataFlow.first()
    }

    private class UpdateDialogCountFlow(
        private val flow: Flow<Preferences>,
        private val key: Preferences.Key<Int>,
        private val defaultValue: Int
    ) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            flow.collect(
                UpdateDialogCountCollector(
                    collector,
                    key,
                    defaultValue
                )
            )
        }
    }

    private class UpdateDialogCountCollector(
        private val collector: FlowCollector<Int>,
        private val key: Preferences.Key<Int>,
        private val defaultValue: Int
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // An absent key gives defaultValue, so one Int is emitted for every preferences
            // snapshot.
            val count = value[key] ?: defaultValue
            collector.emit(count)
        }
    }
}
