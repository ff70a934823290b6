/*
 * Shares state for one DataStore: the migration producer, a coroutine scope, a fixed name, a lock
 * object and a cached instance.
 */
package app.datastore

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import androidx.datastore.core.DataMigration as StoreMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences as PreferenceEntries

class DataStoreHolder(
    val fileProducer: (Context) -> List<StoreMigration<PreferenceEntries>>,
    val scope: CoroutineScope,
) {
    val name: String = "AppDataStore"
    val lock: Any = Any()
    @Volatile
    var cachedDataStore: DataStore<PreferenceEntries>? = null
}
