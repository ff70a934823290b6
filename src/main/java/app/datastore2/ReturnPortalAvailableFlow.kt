/*
 * Turns each preference snapshot into one Boolean: the value stored under preferencesKey, or
 * defaultValue when that key is absent. Nothing is read until collect runs, which forwards the
 * wrapped flow through a nested collector.
 */
package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReturnPortalAvailableFlow(
    private val flow: Flow<Preferences>,
    private val preferencesKey: Preferences.Key<Boolean>,
    private val defaultValue: Boolean
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(
            ReturnPortalAvailableCollector(
                collector,
                preferencesKey,
                defaultValue
            )
        )
    }

    class ReturnPortalAvailableCollector(
        private val collector: FlowCollector<Boolean>,
        private val preferencesKey: Preferences.Key<Boolean>,
        private val defaultValue: Boolean
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // A missing key falls back, so an empty snapshot with defaultValue true emits true.
            val mapped =
                value[preferencesKey] ?: defaultValue
            collector.emit(mapped)
        }
    }
}
