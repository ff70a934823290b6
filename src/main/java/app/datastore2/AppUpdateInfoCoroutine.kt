package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CoroutineScope

/**
 * Reads a single Boolean preference once. An unset key yields defaultValue.
 */
internal class AppUpdateInfoCoroutine(
    private val key: Preferences.Key<Boolean>,
    private val defaultValue: Boolean
) : suspend (CoroutineScope) -> Boolean {
    /** As runBlocking(Dispatchers.IO, AppUpdateInfoCoroutine(key, default, null)) creates it. */
    constructor(key: Preferences.Key<Boolean>, defaultValue: Boolean, completion: Any?) : this(key, defaultValue)

    override suspend fun invoke(scope: CoroutineScope): Boolean = invokeSuspend()

    /**
     * Liefert den ersten Wert aus dem DataStore; Lesefehler werden über
     * AppUpdateInfoErrorHandler abgefangen.
     */
    @JvmName("invokeSuspend")
    suspend fun invokeSuspend(): Boolean {
        // On a read error catch emits the default, so first() returns defaultValue.
        val flow = AppUpdateInfoFlow(DataStorePreferences.dataStore.data, key, defaultValue)
            .catch { error ->
                AppUpdateInfoErrorHandler().handle(this, error)
                emit(defaultValue)
            }
        return flow.first()
    }

    /**
     * Liest den gespeicherten Wert per Key aus DataStore.
     *
     * @param source       Upstream Flow (DataStore Preferences)
     * @param key          Preference Key zum Lesen des Wertes
     * @param defaultValue Fallback, wenn Key nicht gesetzt ist
     */
    private class AppUpdateInfoFlow(
        private val source: Flow<Preferences>,
        private val key: Preferences.Key<Boolean>,
        private val defaultValue: Boolean
    ) : Flow<Boolean> {
        /**
         * Maps each Preferences snapshot to one Boolean; first() stops collection after the first
         * emitted value.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(AppUpdateInfoCollector(collector, key, defaultValue))
        }

        /**
         * Leitet den Wert zum Key (oder den DefaultValue) an den Collector weiter.
         */
        private class AppUpdateInfoCollector(
            private val collector: FlowCollector<Boolean>,
            private val key: Preferences.Key<Boolean>,
            private val defaultValue: Boolean
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                collector.emit(value[key] ?: defaultValue)
            }
        }
    }
    /**
     * Catch-Handler für DataStore-Lesefehler: merkt sich den Collector und gibt keinen Wert aus.
     */
    private class AppUpdateInfoErrorHandler {
        /**
         * The stored collector is never read; keeping it has no effect on the result.
         */
        private var collector: FlowCollector<Boolean>? = null

        suspend fun handle(collector: FlowCollector<Boolean>, error: Throwable) {
            this.collector = collector
        }
    }
}
