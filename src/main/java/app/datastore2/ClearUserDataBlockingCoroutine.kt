package app.datastore2

import androidx.datastore.preferences.core.edit

suspend fun clearUserDataBlocking(clearAuthTokens: Boolean) {
    // Forwards the flag to DataStorePreferences.writeFlagSuspend, then removes the stored user data.
    DataStorePreferences.writeFlagSuspend(clearAuthTokens)
    DataStorePreferences.prefDataStore.edit { it.clearUserDataAsync(clearAuthTokens) }
}
