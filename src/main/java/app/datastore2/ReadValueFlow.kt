/*
 * A cold flow: every collect subscribes to the preferences flow anew and emits one value of key
 * per snapshot through ReadValueCollector.
 */
package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReadValueFlow(private val flow: Flow<Preferences>, private val key: Preferences.Key<Any>, private val defaultValue: Any) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect(ReadValueCollector(collector, key, defaultValue))
    }
}
