/*
 * Holds the root and four untyped views passed in by the caller; only the second view gets a named
 * accessor.
 */
package k8

import android.view.View

/** The order list's views (layout fragment_order_list): root, empty state, list, pull to refresh, toolbar. */
class CouponPoolEmptyBinding(val root: View, val first: Any?, val second: Any?, val third: Any?, val fourth: Any?) {
    val recyclerView: Any?
        get() = second
}
