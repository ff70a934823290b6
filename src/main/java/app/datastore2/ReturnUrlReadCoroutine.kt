package app.datastore2

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Returns the stored value for prefKey, or defaultValue when the key is absent. If the read fails,
 * catch emits defaultValue and first() then returns it.
 */
suspend fun readReturnUrl(
    prefKey: Preferences.Key<String>,
    defaultValue: String
): String {
    // first() cancels the DataStore collection after the first snapshot, so later edits are never
    // seen here.
    return ReturnUrlFlow(
        source = DataStorePreferences.prefDataStore.data,
        prefKey = prefKey,
        defaultValue = defaultValue
    ).catch {
        // Read errors are swallowed; defaultValue is emitted in that case
        Objects.toString(this)
        Logger2.enabled
        emit(defaultValue)
    }.first()
}

private class ReturnUrlFlow(
    private val source: Flow<Preferences>,
    private val prefKey: Preferences.Key<String>,
    private val defaultValue: String
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(
            ReturnUrlFlowCollector(
                collector = collector,
                prefKey = prefKey,
                defaultValue = defaultValue
            )
        )
    }
}

private class ReturnUrlFlowCollector(
    private val collector: FlowCollector<String>,
    private val prefKey: Preferences.Key<String>,
    private val defaultValue: String
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A missing key gives defaultValue; a stored empty string is returned as is.
        val result = value[prefKey] ?: defaultValue
        collector.emit(result)
    }
}
