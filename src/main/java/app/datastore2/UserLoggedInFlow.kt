/*
 * Adapts the wrapped preference flow into a Boolean flow, where every snapshot becomes the flag
 * stored under preferencesKey, or defaultValue when it is missing. collect is lazy and relays
 * through UserLoggedInCollector.
 */
package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserLoggedInFlow(
    private val flow: Flow<Preferences>,
    private val preferencesKey: Preferences.Key<Boolean>,
    private val defaultValue: Boolean
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(
            UserLoggedInCollector(
                collector,
                preferencesKey,
                defaultValue
            )
        )
    }

    class UserLoggedInCollector(
        private val collector: FlowCollector<Boolean>,
        private val preferencesKey: Preferences.Key<Boolean>,
        private val defaultValue: Boolean
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // With the key unset and defaultValue false, a snapshot maps to false, while a stored
            // true maps to true.
            val mapped =
                value[preferencesKey] ?: defaultValue
            collector.emit(mapped)
        }
    }
}
