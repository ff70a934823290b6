package app.datastore2

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Reads the stored flag once: first() takes the current snapshot and cancels the store's flow. If
 * the store fails before emitting, catch swallows the error and emits defaultValue, which first()
 * returns.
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
            // Errors emit defaultValue instead
            Objects.toString(this)
            emit(defaultValue)
        }
        .first()
