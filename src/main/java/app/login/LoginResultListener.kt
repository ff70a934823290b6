/*
 * Facebook login callback that passes each successful result's access token to the fragment's
 * handleFacebookLogin; cancel and error are ignored.
 */
package app.login

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

class LoginResultListener(private val fragment: LoginFragment) : FacebookCallback<LoginResult> {
    override fun onCancel() {}

    override fun onError(error: FacebookException) {}

    override fun onSuccess(result: LoginResult) {
        val accessToken = result.accessToken.token
        fragment.handleFacebookLogin(result.accessToken)
    }
}
