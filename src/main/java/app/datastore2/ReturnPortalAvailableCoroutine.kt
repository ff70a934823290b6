package app.datastore2

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Reads the stored flag once: first() takes the current snapshot and cancels the store's flow. If
 * the store fails before emitting, catch swallows the error and first() throws
 * NoSuchElementException.
 */
suspend fun returnPortalAvailable(
    preferencesKey: Preferences.Key<Boolean>,
    defaultValue: Boolean
) =
    ReturnPortalAvailableFlow(
        DataStorePreferences.prefDataStore.data,
        preferencesKey,
        defaultValue
    )
        .catch {
            // Errors end the flow without emitting a value
            Objects.toString(this)
        }
        .first()
