/*
 * Four members and no shared state. Two are notifications; the other two are factories whose
 * returned callbacks receive the login response or the error.
 */
package o8

import app.callbacks.ResponseCallback
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse

/**
 * The screen that hosts the social login buttons (app.login.LoginFragment) in its social_host:
 * told when a Google or Facebook login starts, it hands the callbacks of the remote login request.
 */
interface SocialAuthCallbacks {
    fun onRequestStarted()

    fun responseCallback(): ResponseCallback<ShopResponse<UserAuthResponse>>

    fun errorCallback(): ResponseCallback<Throwable>

    fun onRequestFinished()
}
