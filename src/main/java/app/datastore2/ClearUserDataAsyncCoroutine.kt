/*
 * Strips the customer's profile entries from a preferences edit in progress; the device and
 * refresh tokens are removed only when clearAuthTokens is true.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.clearUserDataAsync(clearAuthTokens: Boolean) {
    val preferences = DataStorePreferences
    remove(preferences.bscCustomerId)
    remove(preferences.bscFirstName)
    remove(preferences.bscLastName)
    remove(preferences.bscValidityDate)
    remove(preferences.userEmail)
    remove(preferences.customerGravatarUrl)

    if (clearAuthTokens) {
        remove(preferences.deviceToken)
        remove(preferences.refreshToken)
    }
}
