/*
 * Reads one String from the shared preferences DataStore once, falling back to defaultValue when
 * the key is absent or the read throws. read() wraps the store's data flow in
 * StringPreferenceFlow, whose StringPreferenceCollector maps each Preferences snapshot to the
 * stored string or the default. catch turns an upstream exception into the default after passing
 * it to StringPreferenceErrorHandler, and first() takes one value.
 */
package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class ApiUrlReader(
    private val key: Preferences.Key<String>,
    private val defaultValue: String
) {

    /**
     * Suspends until the first snapshot or fallback arrives; first() then cancels collection, so
     * each call is a one-shot read rather than a subscription to later changes.
     */
    suspend fun read(): String {
        return DataStorePreferences.prefDataStore.data
            .run {
                StringPreferenceFlow(this, key, defaultValue)
                    .catch {
                        // A read error is caught here and defaultValue is emitted in its place.
                        StringPreferenceErrorHandler(this).handle(cause = it)
                        emit(defaultValue)
                    }
            }
            .first()
    }

    private class StringPreferenceFlow(
        private val source: Flow<Preferences>,
        private val key: Preferences.Key<String>,
        private val defaultValue: String
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            source.collect(
                StringPreferenceCollector(collector, key, defaultValue)
            )
        }

        private class StringPreferenceCollector(
            private var collector: FlowCollector<String>,
            private val key: Preferences.Key<String>,
            private val defaultValue: String
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // Preferences yields null for an absent key, so an empty store with defaultValue
                // "" emits "".
                collector.emit(value[key] ?: defaultValue)
            }
        }
    }

    private class StringPreferenceErrorHandler(private var collector: FlowCollector<String>?) {

        suspend fun handle(cause: Throwable) {
            collector.toString()
            Logger2.enabled
        }
    }
}
