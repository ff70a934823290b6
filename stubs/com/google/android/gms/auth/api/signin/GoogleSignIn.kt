// Stand-in for Google sign-in (GoogleSignIn / GoogleSignInClient of play-services-auth, not served by
// any registry here; GoogleSignInOptions, GoogleSignInAccount and SignInButton come from the served
// play-services-base). The device's Google account is the one the user picked in the account
// chooser (chooseAccount); its ID token is issued by the shop server stand-in's fake IdP for the
// options' server client id. No account picked: silent sign-in fails with SIGN_IN_REQUIRED.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {
    private class Picked(val email: String, val firstName: String, val lastName: String)

    private var picked: Picked? = null
    private const val EXTRA_ACCOUNT = "googleSignInAccount"

    /** The account chooser: the user picks the Google account signed in on this device. */
    @JvmStatic
    fun chooseAccount(email: String, firstName: String, lastName: String) {
        picked = Picked(email, firstName, lastName)
    }

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions) = GoogleSignInClient(context, options)

    /** The result of the sign-in intent: the picked account, else a cancelled sign-in. */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val account = data?.getParcelableExtra<GoogleSignInAccount>(EXTRA_ACCOUNT)
        return if (account != null) Tasks.forResult(account)
        else Tasks.forException(ApiException(Status(12501 /* SIGN_IN_CANCELLED */)))
    }

    internal fun account(): GoogleSignInAccount? = picked?.let {
        val token = shopserver.ShopServer.fakeIdToken("google", it.email, it.firstName, it.lastName)
        GoogleSignInAccount.zaa(null, token, it.email, "${it.firstName} ${it.lastName}", it.firstName, it.lastName, null, System.currentTimeMillis() / 1000 + 3600, it.email, HashSet<com.google.android.gms.common.api.Scope>())
    }

    internal fun resultIntent(): Intent = Intent().putExtra(EXTRA_ACCOUNT, account())

    internal fun signOut() {
        picked = null
    }
}

/**
 * Unlike play-services-auth, whose sign-in intent opens the account chooser, this intent opens
 * nothing; it carries the account that chooseAccount picked, or none, as it stood when the intent
 * was built.
 */
class GoogleSignInClient internal constructor(val context: Context, val options: GoogleSignInOptions) {
    /** The account chooser's intent; its result carries the picked account. */
    val signInIntent: Intent
        get() = GoogleSignIn.resultIntent().setAction("com.google.android.gms.auth.GOOGLE_SIGN_IN")

    /** The sign-in flow of this client: 4, the regular sign-in intent. */
    fun getMode(): Int = 4

    fun silentSignIn(): Task<GoogleSignInAccount> = GoogleSignIn.account()?.let { Tasks.forResult(it) }
        ?: Tasks.forException(ApiException(Status(CommonStatusCodes.SIGN_IN_REQUIRED)))

    fun signOut(): Task<Void?> {
        GoogleSignIn.signOut()
        return Tasks.forResult(null)
    }
}
