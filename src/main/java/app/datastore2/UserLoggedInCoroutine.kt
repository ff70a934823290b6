package app.datastore2

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Suspends until the first snapshot arrives and then stops collecting. A caught error emits
 * defaultValue, so first() returns it.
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
            // Errors emit defaultValue instead
            Objects.toString(this)
            emit(defaultValue)
        }
        .first()
