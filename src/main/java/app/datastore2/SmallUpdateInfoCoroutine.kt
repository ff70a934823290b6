package app.datastore2

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Takes one snapshot through first(). An error caught before any emission leaves the flow empty,
 * and first() then throws NoSuchElementException.
 */
suspend fun smallUpdateInformation(
    preferencesKey: Preferences.Key<Boolean>,
    defaultValue: Boolean
) =
    SmallUpdateInfoFlow(
        DataStorePreferences.prefDataStore.data,
        preferencesKey,
        defaultValue
    )
        .catch {
            // Errors end the flow without emitting a value
            Objects.toString(this)
        }
        .first()
