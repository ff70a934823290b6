package app.datastore2

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Takes one snapshot through first(). An error caught before any emission emits defaultValue,
 * and first() then returns it.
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
            // Errors emit defaultValue instead
            Objects.toString(this)
            emit(defaultValue)
        }
        .first()
