package app.onboarding

import android.content.Context

/**
 * Callbacks the onboarding fragments expect from the activity they are attached to.
 */
interface PrivacyHost {
    fun onLocaleSelected(locale: String?)
    fun getSavedLocale(context: Context): String?
    fun saveLocale(context: Context, locale: String?)
    fun onError(message: String?)
}
