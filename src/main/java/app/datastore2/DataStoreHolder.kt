/*
 * Declares the app's single preferences DataStore, named preferences, whose IO work runs in a
 * scope with a SupervisorJob so one failed child job does not cancel the others; Context.dataStore
 * exposes it, and debug forwards messages to Timber.
 */
package app.datastore2

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import timber.log.Timber

private val dataStoreScope = CoroutineScope(context = Dispatchers.IO+ SupervisorJob())
internal val dataStoreHolder = preferencesDataStore(name = "preferences", scope = dataStoreScope)

val Context.dataStore: DataStore<Preferences> by dataStoreHolder

/** The application's store, for the readers in this package. */
internal val prefDataStore: DataStore<Preferences>
    get() = DataStorePreferences.prefDataStore

internal fun debug(message: String) = Timber.d(message)
