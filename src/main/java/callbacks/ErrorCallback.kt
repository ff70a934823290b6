/*
 * Logs every error first, then routes by kind to the target's own recovery; a kind outside 0 to 2
 * is only logged.
 */
package callbacks

import app.datastore2.Logger2
import de.syritia.blaetterkatalog.customer.emp.bsccard.BscActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationAuthenticationFragment
import io.reactivex.rxjava3.functions.Consumer

/**
 * A failed request, by kind: 0 the member card's membership check (BscActivity), whose card cannot
 * be confirmed and is reset; 1 the login screen's login (LargeLoginFragment), which stops loading
 * and shows the error; 2 the passkey of a new account (RegistrationAuthenticationFragment), likewise.
 */
class ErrorCallback(private val target: Any, private val kind: Int) : Consumer<Any> {
    override fun accept(error: Any) {
        // The cast assumes a Throwable; a different value would throw ClassCastException before
        // anything is logged.
        Logger2.logException(error as Throwable)
        when (kind) {
            0 -> (target as BscActivity).cardFragment.resetCardImage()
            // Loading stops first, then the fragment's handleError receives the same throwable;
            // kind 2 below follows the same order.
            1 -> (target as LargeLoginFragment).run {
                dismissLoading()
                handleError(error)
            }
            2 -> (target as RegistrationAuthenticationFragment).run {
                hideLoading()
                handleError(error)
            }
        }
    }
}
