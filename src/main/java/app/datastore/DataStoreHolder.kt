package app.datastore

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import preferencestore.PreferenceEntries
import preferencestore.PreferenceStore
import storecore.StoreMigration

class DataStoreHolder(
    val fileProducer: (Context) -> List<StoreMigration<PreferenceEntries>>,
    val scope: CoroutineScope,
) {
    val name: String = "AppDataStore"
    /**
     * Shared lock for creating cachedDataStore once across threads.
     */
    val lock: Any = Any()
    /**
     * Volatile so a store published by one thread is seen by others without the lock.
     */
    @Volatile
    var cachedDataStore: PreferenceStore? = null
}
