/*
 * Routes one response by type: 0 handles a failed favorites load after login on a LoginActivity, 1
 * handles a login reply on a SocialLoginFragment, and any other value passes a ShopResponse on to
 * target as a ResponseCallback. The casts throw if target or response does not fit the branch.
 */
package app.base

import app.callbacks.ResponseCallback
import app.datastore2.Logger2
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.SocialLoginFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ErrorMessage
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

class LoginResponseRouter(
    val target: Any?,
    val type: Int
) : ResponseCallback<Any> {
    override fun accept(response: Any) {
        when (type) {
            0 -> {
                val activity = target as LoginActivity
                // The cast only checks the type; the throwable is not used after it, apart from
                // the breadcrumb.
                response as Throwable
                Logger2.logBreadcrumb("loadFavorites after login failed")
                // The activity still closes: result 9 with its intent when forwarding to the
                // account, otherwise result 8.
                if (activity.forwardToAccount) {
                    activity.setResult(9, activity.intent)
                    activity.finish()
                    return
                }
                activity.setResult(8)
                activity.finish()
            }
            1 -> {
                val fragment = target as SocialLoginFragment
                val response2 = response as ShopResponse<*>
                if (response2.isSuccess) {
                    fragment.listener?.onLoginSuccess()
                    return
                }
                // On failure, the first entry of the "message" array is shown. If the array or its
                // first message is missing, an empty string is shown.
                val errorMessageArr = response2.errorMessage.messageMap["message"] as Array<ErrorMessage?>?
                val errorDesc = errorMessageArr?.get(0)?.message ?: ""
                fragment.showError(errorDesc)
            }
            else -> {
                val listener = target as ResponseCallback<Any>?
                val response = response as ShopResponse<*>
                listener?.accept(response)
            }
        }
    }
}
