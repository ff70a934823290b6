package app.resultcallback

import android.content.Intent
import app.login.LoginResultListener
import auth.AuthResultCallback
import sdkinternal.CallbackRegistry

// Forwards a result to the container together with the given callback.
class ResultForwarderWithCallback(
    val activity: ApplicationContainer,
    callback: AuthResultCallback,
) : CallbackRegistry.Callback {
    /**
     * Stored as LoginResultListener, so the callback passed in must also be one.
     */
    val callback: LoginResultListener = callback

    override fun onResult(requestCode: Int, results: Intent?) {
        // Passes the stored callback with the result so the container can notify it.
        activity.dispatchResult(requestCode, results, callback)
    }
}
