/*
 * Routes a single response to one of three handlers chosen by type: 0 closes a LoginActivity with
 * a result code, 1 shows a failure on a SocialLoginFragment, and any other value forwards a
 * ShopResponse to target as a ResponseCallback. target and response must match the chosen branch,
 * or the casts throw ClassCastException.
 */
package app.base

import app.api.ApiResponseParser
import app.callbacks.ResponseCallback
import retrofit2.HttpException as ApiErrorResult
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.SocialLoginFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

class LoginCallbackRouter(
    val target: Any?,
    val type: Int
) : ResponseCallback<Any> {
    override fun accept(response: Any) {
        when (type) {
            0 -> {
                val activity = target as LoginActivity
                response as ShopResponse<*>
                if (activity.forwardToAccount) {
                    // With forwardToAccount set, result 9 hands the activity's own intent back;
                    // otherwise result 8 is set with no data.
                    activity.setResult(9, activity.intent)
                } else {
                    activity.setResult(8)
                }
                activity.finish()
            }
            1 -> {
                val fragment = target as SocialLoginFragment
                val t = response as Throwable
                fragment.dismissLoading()
                if (fragment.isUiReady) {
                    if (t is ApiErrorResult) {
                        // An HTTP error shows "ERROR:" followed by the code parsed from its error
                        // response. Any other throwable goes to handleError, and nothing is shown
                        // once the UI is no longer ready.
                        fragment.showError("ERROR:" + ApiResponseParser.parseErrorResponse(t.response()).code)
                    } else {
                        fragment.handleError(t)
                    }
                }
            }
            else -> {
                val listener = target as ResponseCallback<Any>?
                val response = response as ShopResponse<*>
                listener?.accept(response)
            }
        }
    }
}
