/*
 * Reads one Long from the shared preferences DataStore once, falling back to defaultValue when the
 * key is absent or the read throws. read() wraps the store's data flow in LongPreferenceFlow,
 * whose LongPreferenceCollector maps each Preferences snapshot to the stored value or the default.
 * catch turns an upstream exception into the default after passing it to
 * LongPreferenceErrorHandler, and first() takes one value.
 */
package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class AccessTokenValidityReader(
    private val key: Preferences.Key<Long>,
    private val defaultValue: Long
) {

    /**
     * Suspends until the first snapshot or fallback arrives; first() then cancels collection, so
     * each call is a one-shot read rather than a subscription to later changes.
     */
    suspend fun read(): Long {
        return DataStorePreferences.prefDataStore.data
            .run {
                LongPreferenceFlow(this, key, defaultValue)
                    .catch {
                        // A read error is caught here and defaultValue is emitted in its place.
                        LongPreferenceErrorHandler(this).handle(cause = it)
                        emit(defaultValue)
                    }
            }
            .first()
    }

    private class LongPreferenceFlow(
        private val source: Flow<Preferences>,
        private val key: Preferences.Key<Long>,
        private val defaultValue: Long
    ) : Flow<Long> {
        override suspend fun collect(collector: FlowCollector<Long>) {
            source.collect(
                LongPreferenceCollector(collector, key, defaultValue)
            )
        }

        private class LongPreferenceCollector(
            private var collector: FlowCollector<Long>,
            private val key: Preferences.Key<Long>,
            private val defaultValue: Long
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // Preferences yields null for an absent key, so an empty store with defaultValue 0
                // emits 0.
                collector.emit(value[key] ?: defaultValue)
            }
        }
    }

    private class LongPreferenceErrorHandler(private var collector: FlowCollector<Long>?) {

        suspend fun handle(cause: Throwable) {
            collector.toString()
            Logger2.enabled
        }
    }
}
