package app.datastore2

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull

/**
 * Reads the datastore once, ignoring any read error.
 **/
object InitPreferencesCollector {
    suspend fun initPreferences() {
        // firstOrNull() suspends until the datastore delivers its first snapshot, then stops collecting.
        prefDataStore.data
            .catch {
                debug("error init preferences")
            }.firstOrNull()
    }
}
