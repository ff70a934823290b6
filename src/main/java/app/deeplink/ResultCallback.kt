/*
 * Holds two kinds of response handling, selected by kind, and casts first and second to different
 * types for each kind. Kind 0 handles a shop switch: on success it stores the uri as the deep-link
 * url and relaunches the startup activity. Every other kind saves tokens from a successful passkey
 * verification in the SessionManager, then forwards the response to the optional callback.
 */
package app.deeplink

import android.net.Uri
import app.base.BaseScreenActivity
import app.callbacks.ResponseCallback
import app.datastore2.DataStorePreferences
import app.datastore2.IntentUtils2
import app.datastore2.SessionManager
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth.VerifyRegisterPasskeyResponse

internal class ResultCallback : ResponseCallback<Any> {
    private var kind: Int

    // activity or session manager
    private var first: Any?

    // uri or callback
    private var second: Any?

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    override fun accept(response: Any) {
        when (kind) {
            0 -> {
                // Argument types that do not fit the chosen kind throw ClassCastException at these
                // casts; only the activity and the callback may be null.
                val activity = first as BaseScreenActivity?
                val uri = second as Uri
                val shopResponse = response as ShopResponse<*>
                // A null or finishing activity skips everything, including hideProgress. A failed
                // response only hides progress.
                if (activity != null && !activity.isFinishing) {
                    activity.hideProgress()

                    if (shopResponse.isSuccess) {
                        // set shop url in cached settings
                        DataStorePreferences.writeValueBlocking(
                            DataStorePreferences.shopSwitchDeepLinkUrlKey, uri.toString()
                        )

                        // trigger relaunch
                        IntentUtils2.launchStartUpActivity(activity)
                    }
                }
            }

            else -> {
                // register passkey response
                val manager = first as SessionManager
                val callback = second as ResponseCallback<Any>?
                val shopResponse = response as ShopResponse<*>
                if (shopResponse.isSuccess) {
                    val verifyResponse = shopResponse.data as VerifyRegisterPasskeyResponse
                    val authorizationToken = verifyResponse.access_token
                    val expiresIn = verifyResponse.expires_in
                    manager.saveAuthData(
                        authorizationToken,
                        verifyResponse.refresh_token,
                        verifyResponse.salted_hash, verifyResponse.deviceId, expiresIn
                    )
                }

                // Runs whether or not the request succeeded, and after any tokens have been saved.
                callback?.accept(shopResponse)
            }
        }
    }
}
