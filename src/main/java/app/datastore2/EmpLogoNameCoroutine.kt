/*
 * Reads one Boolean preference from the shared DataStore once and returns it, using defaultValue
 * when the key is absent or the read fails. invokeSuspend wraps the DataStore data flow in
 * EmpLogoNameFlow, whose collector turns each Preferences snapshot into value[key] or the default.
 * The catch operator passes any upstream error to a fresh EmpLogoNameErrorHandler and then emits
 * the default. first() returns the first value and cancels further collection, so only one
 * snapshot is read.
 */
package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

internal class EmpLogoNameCoroutine(
    private val key: Preferences.Key<Boolean>,
    private val defaultValue: Boolean
) {
    @JvmName("invokeSuspend")
    suspend fun invokeSuspend(): Boolean {
        // A swallowed read error emits defaultValue, so first() returns it.
        val flow = EmpLogoNameFlow(DataStorePreferences.dataStore.data, key, defaultValue)
            .catch { error ->
                EmpLogoNameErrorHandler().handle(this, error)
                emit(defaultValue)
            }
        return flow.first()
    }

    private class EmpLogoNameFlow(
        private val source: Flow<Preferences>,
        private val key: Preferences.Key<Boolean>,
        private val defaultValue: Boolean
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(EmpLogoNameCollector(collector, key, defaultValue))
        }

        private class EmpLogoNameCollector(
            private val collector: FlowCollector<Boolean>,
            private val key: Preferences.Key<Boolean>,
            private val defaultValue: Boolean
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // ?: only replaces a missing key, so a stored false is passed on as false even
                // when defaultValue is true.
                collector.emit(value[key] ?: defaultValue)
            }
        }
    }
    
    private class EmpLogoNameErrorHandler {
        private var collector: FlowCollector<Boolean>? = null

        // Lesefehler werden geschluckt; es wird kein Wert ausgegeben.
        suspend fun handle(collector: FlowCollector<Boolean>, error: Throwable) {
            this.collector = collector
        }
    }
}
