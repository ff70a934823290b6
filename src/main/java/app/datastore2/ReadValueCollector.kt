/*
 * Forwards, for each Preferences snapshot, the value of key or defaultValue when absent; the cast
 * to T is unchecked, so a wrong type fails only where the value is used.
 */
package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ReadValueCollector<T>(private val collector: FlowCollector<T>, private val key: Preferences.Key<Any>, private val defaultValue: Any) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val preferences : Preferences = value
        // A missing entry falls back to the default value
        @Suppress("UNCHECKED_CAST")
        collector.emit((preferences[key] ?: defaultValue) as T)
    }
}
