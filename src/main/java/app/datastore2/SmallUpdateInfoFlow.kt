/*
 * Wraps a flow of preference snapshots and emits, for each one, the Boolean under preferencesKey,
 * falling back to defaultValue when it is unset. Nothing is read until collect runs, which relays
 * every snapshot through SmallUpdateInfoCollector.
 */
package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SmallUpdateInfoFlow(
    private val flow: Flow<Preferences>,
    private val preferencesKey: Preferences.Key<Boolean>,
    private val defaultValue: Boolean
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(
            SmallUpdateInfoCollector(
                collector,
                preferencesKey,
                defaultValue
            )
        )
    }

    class SmallUpdateInfoCollector(
        private val collector: FlowCollector<Boolean>,
        private val preferencesKey: Preferences.Key<Boolean>,
        private val defaultValue: Boolean
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            val mapped =
                value[preferencesKey] ?: defaultValue
            // Emits once per upstream snapshot, even when the value has not changed.
            collector.emit(mapped)
        }
    }
}
