/*
 * Builds fresh Google sign-in options on each call, requesting the e-mail and an ID token for the
 * configured web client ID.
 */
package app.login

import app.datastore2.AppContextHolder
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import de.syritia.blaetterkatalog.customer.emp.R

/**
 * The Google sign-in options of the login, the account settings and the settings (their logout):
 * the account's e-mail and an ID token for the shop's server client id, which the shop's remote
 * login checks.
 */
object LoginOptions {
    /**
     * The !! throws NullPointerException if AppContextHolder has no instance yet.
     */
    @JvmStatic
    fun create(): GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(AppContextHolder.instance!!.context.getString(R.string.default_web_client_id))
        .requestEmail()
        .build()
}
