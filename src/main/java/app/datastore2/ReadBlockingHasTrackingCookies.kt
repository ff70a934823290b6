/*
 * Reads one Boolean from the preferences datastore a single time, falling back to the caller's
 * default when the key is absent or the read fails. HasTrackingCookiesFlow wraps the datastore
 * flow, and its collector maps each Preferences snapshot to a Boolean before readValueBlocking
 * takes the first one.
 */
package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

object ReadBlockingHasTrackingCookies {
    suspend fun readValueBlocking(key: Preferences.Key<Boolean>, default: Boolean): Boolean {
        val flow = HasTrackingCookiesFlow(prefDataStore.data, key, default)
        // first() takes one value and then cancels the datastore collection. If the read fails
        // before any value arrives, catch logs and emits the default, so first() returns it.
        return flow.catch {
            debug("error read local trackingCookies: $this")
            emit(default)
        }.first()
    }

    private class HasTrackingCookiesFlow(
        private val flow: Flow<Preferences>,
        private val key: Preferences.Key<Boolean>,
        private val default: Boolean
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // Each collection wraps the downstream collector afresh, so every snapshot is mapped
            // before being passed on.
            flow.collect(HasTrackingCookiesCollector(collector, key, default))
        }

        private class HasTrackingCookiesCollector(
            private val collector: FlowCollector<Boolean>,
            private val key: Preferences.Key<Boolean>,
            private val default: Boolean
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // A stored value wins over the default; for example, stored true with default
                // false yields true, while an absent key yields false.
                val cookiesSaved = value[key] ?: default
                collector.emit(cookiesSaved)
            }
        }
    }
}
