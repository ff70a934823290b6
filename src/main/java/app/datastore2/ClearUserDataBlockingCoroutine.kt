package app.datastore2

suspend fun clearUserDataBlocking(clearAuthTokens: Boolean) {
    // Only forwards the flag to DataStorePreferences.writeFlagSuspend.
    DataStorePreferences.writeFlagSuspend(clearAuthTokens)
}
