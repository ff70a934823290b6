/*
 * Holds the empty-state views found under one root view.
 */
package app.model

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/order_list_empty (the order list's empty state). */
class CouponListBinding(val scrollContainer: NestedScrollView, val title: TextView, val message: TextView, val button: Button) {
    companion object {
        /**
         * Throws ClassCastException if the root is not a NestedScrollView, and
         * NullPointerException if any of the three ids is missing.
         */
        fun bind(view: View): CouponListBinding = CouponListBinding(
            view as NestedScrollView, view.findViewById(R.id.emptyTitle)!!, view.findViewById(R.id.emptyMessage)!!, view.findViewById(R.id.emptyButton)!!,
        )
    }
}
