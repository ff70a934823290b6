/*
 * Routes a response by kind after casting it to ShopResponse; a kind outside 0 to 2 is ignored.
 * Each branch reads isSuccess and either moves the flow on through the target or shows the shop's
 * error.
 */
package callbacks

import de.syritia.blaetterkatalog.customer.emp.bsccard.BscActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationAuthenticationFragment
import app.datastore2.Tracker
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.BscMembershipResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * The answer of a request, by kind: 0 the member card's membership check (BscActivity), 1 the
 * login screen's login (LargeLoginFragment): logged in, the host finishes the session; refused, the
 * shop's message shows at the password; 2 the passkey of a new account (RegistrationAuthenticationFragment):
 * verified, the account is registered and the host logs in.
 */
class SuccessCallback(private val target: Any, private val kind: Int) : Consumer<Any> {
    override fun accept(response: Any) {
        when (kind) {
            // The membership test is != true, so null data counts as no membership; a failed
            // response resets the card too.
            0 -> {
                // The card from the link shows only for a member: otherwise it is reset and says so.
                val membership = (response as ShopResponse<*>).data as BscMembershipResponse?
                if (!response.isSuccess || membership?.hasBscMemberShip() != true) {
                    (target as BscActivity).cardFragment.resetCardImage()
                }
            }
            1 -> {
                val fragment = target as LargeLoginFragment
                val shopResponse = response as ShopResponse<*>
                if (shopResponse.isSuccess) {
                    // Loading is left on here; only the refused path below dismisses it.
                    fragment.loginListener?.startAuthentication()
                } else {
                    fragment.dismissLoading()
                    // Takes the first entry under the "message" key; with none, the text becomes
                    // "ERROR:" plus the code, so a code of 401 is translated as "ERROR:401".
                    val message = shopResponse.errorMessage.messageMap["message"]?.firstOrNull()?.message
                    fragment.binding?.passwordLayout?.error =
                        fragment.translator.translate(message ?: "ERROR:" + shopResponse.errorMessage.code)
                }
            }
            2 -> {
                val fragment = target as RegistrationAuthenticationFragment
                val shopResponse = response as ShopResponse<*>
                // Loading ends before either branch, so success and error both leave the spinner
                // hidden.
                fragment.hideLoading()
                if (shopResponse.isSuccess) {
                    Tracker.trackContentType("regstatus_success")
                    // A null listener means nothing further happens after the tracking call.
                    fragment.listener?.onRegistered(fragment.regBody)
                } else {
                    fragment.showRegistrationError(shopResponse.errorMessage)
                }
            }
        }
    }
}
