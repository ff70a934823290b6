/*
 * Reads one integer counter from the shared preferences data store once, falling back to a default
 * value. invoke wraps the store's data flow in RatingDialogCountFlow, which passes each
 * Preferences snapshot to RatingDialogCountCollector. That collector turns the snapshot into the
 * stored count, or defaultValue, and emits it downstream. catch turns any upstream error into the
 * default, and first() takes a single value so collection ends.
 */
package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import de.syritia.blaetterkatalog.customer.emp.BuildConfig

class RatingDialogCountReader(
    private val key: Preferences.Key<Int>,
    private val defaultValue: Int
) {
    suspend operator fun invoke(): Int {
        // Errors are swallowed; the flow then emits the default value.
        val dataFlow = RatingDialogCountFlow(
            DataStorePreferences.prefDataStore.data,
            key,
            defaultValue
        ).catch { throwable ->
            toString()
            if (BuildConfig.DEBUG) {}
            // Emitting here replaces the failed flow, so first() still returns defaultValue
            // instead of rethrowing the error.
            emit(defaultValue)
        }
        // first() cancels collection after the first emitted value.
        return dataFlow.first()
    }

    private class RatingDialogCountFlow(
        private val flow: Flow<Preferences>,
        private val key: Preferences.Key<Int>,
        private val defaultValue: Int
    ) : Flow<Int> {
        /**
         * The preferences flow is only subscribed when a terminal operator such as first()
         * collects this flow.
         */
        override suspend fun collect(collector: FlowCollector<Int>) {
            flow.collect(
                RatingDialogCountCollector(
                    collector,
                    key,
                    defaultValue
                )
            )
        }
    }

    private class RatingDialogCountCollector(
        private val collector: FlowCollector<Int>,
        private val key: Preferences.Key<Int>,
        private val defaultValue: Int
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // A missing key yields defaultValue: with default 0 and no stored entry this emits 0,
            // while a stored 3 emits 3.
            val count = value[key] ?: defaultValue
            collector.emit(count)
        }
    }
}
