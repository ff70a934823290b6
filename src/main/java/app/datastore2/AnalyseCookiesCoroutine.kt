package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CoroutineScope

/**
 * Reads a single String preference once. An unset key yields defaultValue.
 */
internal class AnalyseCookiesCoroutine(
    private val key: Preferences.Key<String>,
    private val defaultValue: String
) : suspend (CoroutineScope) -> String {
    /** As runBlocking(Dispatchers.IO, AnalyseCookiesReader(key, default, null)) creates it. */
    constructor(key: Preferences.Key<String>, defaultValue: String, completion: Any?) : this(key, defaultValue)

    override suspend fun invoke(scope: CoroutineScope): String = invokeSuspend()

    /**
     * Liefert den ersten Wert aus dem DataStore; Lesefehler werden über
     * ReadValueErrorHandler abgefangen.
     */
    @JvmName("invokeSuspend")
    suspend fun invokeSuspend(): String {
        // catch emits the default on a read error, so first() returns defaultValue.
        val flow = ReadValueFlow(DataStorePreferences.dataStore.data, key, defaultValue)
            .catch { error ->
                ReadValueErrorHandler().handle(this, error)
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
    private class ReadValueFlow(
        private val source: Flow<Preferences>,
        private val key: Preferences.Key<String>,
        private val defaultValue: String
    ) : Flow<String> {
        /**
         * Each Preferences snapshot from DataStore is mapped to one String; first() cancels
         * collection after the first one.
         */
        override suspend fun collect(collector: FlowCollector<String>) {
            source.collect(ReadValueCollector(collector, key, defaultValue))
        }

        /**
         * Leitet den Wert zum Key (oder den DefaultValue) an den Collector weiter.
         */
        private class ReadValueCollector(
            private val collector: FlowCollector<String>,
            private val key: Preferences.Key<String>,
            private val defaultValue: String
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                collector.emit(value[key] ?: defaultValue)
            }
        }
    }


    /**
     * Catch-Handler für DataStore-Lesefehler: merkt sich den Collector und gibt keinen Wert aus.
     */
    private class ReadValueErrorHandler {
        /**
         * The stored collector is never read; the handler only suppresses the error.
         */
        private var collector: FlowCollector<String>? = null

        suspend fun handle(collector: FlowCollector<String>, error: Throwable) {
            this.collector = collector
        }
    }
}
