/*
 * Handles an error from the coupon stream by ending both loading indicators.
 */
package app.auth

import de.syritia.blaetterkatalog.customer.emp.fragments.CouponPoolFragment
import app.callbacks.ResponseCallback

class ErrorConsumer2(@JvmField val fragment: CouponPoolFragment) : ResponseCallback<Any> {

    override fun accept(o: Any) {
        // The cast throws ClassCastException for anything that is not a Throwable.
        val throwable: Throwable = o as Throwable
        fragment.dismissLoading()
        val uiReady = fragment.isUiReady
        if (uiReady)
            // Only touched when the UI is ready, since the binding may be gone otherwise.
            fragment.binding?.swipeRefreshLayout?.isRefreshing = false
    }

}
