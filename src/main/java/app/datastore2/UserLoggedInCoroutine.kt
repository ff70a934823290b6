package app.datastore2

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Suspends until the first snapshot arrives and then stops collecting. A caught error ends the
 * flow empty, so first() throws NoSuchElementException.
 */
suspend fun userLoggedIn(
    preferencesKey: Preferences.Key<Boolean>,
    defaultValue: Boolean
) =
    UserLoggedInFlow(
        DataStorePreferences.prefDataStore.data,
        preferencesKey,
        defaultValue
    )
        .catch {
            // Errors end the flow without emitting a value
            Objects.toString(this)
        }
        .first()
