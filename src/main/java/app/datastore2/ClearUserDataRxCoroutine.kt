package app.datastore2

suspend fun clearUserDataRx(clearAuthTokens: Boolean) {
    // Only forwards the flag to DataStorePreferences.writeFlagSuspend.
    DataStorePreferences.writeFlagSuspend(clearAuthTokens)
}
