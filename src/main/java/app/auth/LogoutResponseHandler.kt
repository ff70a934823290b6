/*
 * Receives the logout call's result from an RxJava stream, hides the fragment's loading indicator
 * and passes the response to the fragment's listener, if one is set.
 */
package app.auth

import de.syritia.blaetterkatalog.customer.emp.fragments.AccountSettingsFragment
import io.reactivex.rxjava3.functions.Consumer
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

internal class LogoutResponseHandler(val fragment: AccountSettingsFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        // A value that is not a ShopResponse throws ClassCastException here, before loading is
        // dismissed.
        val logoutResponse = t as ShopResponse<Any>
        fragment.dismissLoading()
        fragment.listener?.onLogoutResponse(logoutResponse)
    }

}
