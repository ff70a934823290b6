// Stand-in for play-services-auth's internal sign-in intent factory and its logger (not served; see
// GoogleSignIn.kt): the sign-in intent of a client, whose result carries the account picked on the device.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import android.util.Log

object SignInIntents {
    object logger {
        fun log(message: String) {
            Log.d("GoogleSignIn", message)
        }
    }

    @JvmStatic
    fun createSignInIntent(context: Context, options: GoogleSignInOptions?): Intent =
        GoogleSignIn.getClient(context, options ?: GoogleSignInOptions.DEFAULT_SIGN_IN).signInIntent
}
