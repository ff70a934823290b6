/*
 * Routes clicks for four screens by kind. Kind 0 closes the search activity. Kind 1 loads privacy
 * information for the settings screen. Kind 2 tracks the event and moves from the large login to
 * account creation. Any other value submits a registration. A remote-config flag decides whether a
 * passkey may take the place of the password. Whenever the password is the chosen credential it is
 * checked with PasswordRules, and an invalid password makes the click do nothing.
 */
package app.base

import android.view.View
import app.auth.SettingsCallback
import app.auth.SettingsPrivacyResponseHandler
import app.datastore2.DataStorePreferences
import app.datastore2.SessionManager
import app.datastore2.Tracker
import app.api.PrivacyInfoRequest
import de.syritia.blaetterkatalog.customer.emp.activity.SearchActivity
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfig
import util.PasswordRules
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationAuthenticationFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import java.util.Locale

class ScreenClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
    0 -> {
        val activity = target as SearchActivity
        activity.finish()
    }
    1 -> {
        val fragment = target as SettingsFragment
        // The settings buttons are disabled before the request starts. This method does not turn
        // them back on.
        fragment.setButtonsEnabled(false)
        val locale = Locale.getDefault()
        val localeString = locale.toString()
        // The device locale string, for example en_US, is passed as the default to
        // getUsedLocaleOrDefault.
        val localeString1 = DataStorePreferences.getUsedLocaleOrDefault(localeString)
        val sessionManager = SessionManager.getInstance()
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        // The request is tied to the fragment's view lifecycle owner, not to the fragment itself.
        val privacyInfoRequest =
            PrivacyInfoRequest(sessionManager, localeString1, viewLifecycleOwner)
        val responseHandler = SettingsPrivacyResponseHandler(fragment, view)
        val settingsCallback = SettingsCallback(fragment, 0)
        // The response handler receives the view that was clicked. SettingsCallback is built with
        // 0.
        privacyInfoRequest.load(responseHandler, settingsCallback)
    }
    2 -> {
        val fragment = target as LargeLoginFragment
        Tracker.trackEvent("Button.Login", "switchToCreateAccount", null)
        val navController = fragment.navController
        // Navigation is skipped when the fragment has no navController.
        navController?.navigate(R.id.registrationAuthenticatorFragment, null, null)
    }
    else -> {
        val fragment = target as RegistrationAuthenticationFragment
        // getBoolean returns false when the key has no value, so the password-only path is what
        // runs in that case.
        val arePasskeysEnabled = RemoteConfig.getInstance().getBoolean("passkey_featureFlag")
        // With the passkey flag off, the registration is submitted with the password; the first
        // two calls here discard their results.
        if (!arePasskeysEnabled) {
            DataStorePreferences.hasPassedPasskeyRegistrationInfoScreen()
            fragment.activity
            // Registration is submitted only when the names, email and password pass
            // PasswordRules.
            if (PasswordRules.isPasswordValid(fragment.firstName, fragment.lastName, fragment.email, fragment.password)) {
                fragment.submitRegistration()
            }
        } else {
            val nullablePasskeySwitch = fragment.binding
            // If binding is null, the radio is null and the isChecked test is false, so
            // registration is submitted as it is with a passkey.
            val nullablePasskeySwitch1 = nullablePasskeySwitch?.passwordRadio
            // Password rules are checked only when the password is chosen; with a passkey the
            // registration is submitted without password.
            if (nullablePasskeySwitch1?.isChecked == true) {
                val forename = fragment.firstName
                val lastname = fragment.lastName
                val email = fragment.email
                val password = fragment.password
                val passwordRulesAreValid = PasswordRules.isPasswordValid(forename, lastname, email, password)
                if (passwordRulesAreValid) {
                    fragment.submitRegistration()
                }
            } else {
                fragment.submitRegistration()
            }
        }
    }
}
    }
}
