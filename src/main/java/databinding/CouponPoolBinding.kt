/*
 * Builds the coupon pool's views in one bind call and groups them by part of the screen: the list
 * with its pull-to-refresh, the core container, the empty state and the refresh overlay. All
 * holders are plain constructors, so each group holds exactly the views bind looks up for it.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/couponpool_layout1 (CouponPoolFragment). */
class CouponPoolBinding private constructor(
    val root: View,
    val toolbar: Toolbar,
    val couponsRecyclerView: RecyclerView,
    val swipeRefreshLayout: SwipeRefreshLayout,
    val coreContainer: CoreContainer,
    val emptyStateContainer: EmptyState,
    val swipeToRefreshOverlay: Overlay,
) {
    /** The message and shop button shown while there are no coupons. */
    class CoreContainer(
        val root: NestedScrollView,
        val listContainer: View,
        val emptyTitle: TextView,
        val emptySubtitle: TextView,
        val actionButton: Button,
        val gifImageView: ImageView,
    )

    /**
     * A second title and subtitle pair, found under ids separate from the core container's.
     */
    class EmptyState(val emptyStateRoot: LinearLayout, val emptyTitle: TextView, val emptySubtitle: TextView)

    /**
     * Wraps only the overlay's ConstraintLayout root.
     */
    class Overlay(val root: ConstraintLayout)

    companion object {
        /**
         * Each id is required through !!, so the first missing one throws NullPointerException;
         * the view type comes from the parameter it fills, so a view of another type fails with
         * ClassCastException.
         */
        fun bind(view: View) = CouponPoolBinding(
            view,
            view.findViewById(R.id.toolbar)!!,
            view.findViewById(R.id.couponsRecyclerView)!!,
            view.findViewById(R.id.couponSwipeRefresh)!!,
            CoreContainer(
                view.findViewById(R.id.couponCoreContainer)!!,
                view.findViewById(R.id.couponListContainer)!!,
                view.findViewById(R.id.couponEmptyTitle)!!,
                view.findViewById(R.id.couponEmptySubtitle)!!,
                view.findViewById(R.id.couponActionButton)!!,
                view.findViewById(R.id.couponGif)!!,
            ),
            EmptyState(
                view.findViewById(R.id.couponEmptyState)!!,
                view.findViewById(R.id.couponEmptyStateTitle)!!,
                view.findViewById(R.id.couponEmptyStateSubtitle)!!,
            ),
            Overlay(view.findViewById(R.id.couponSwipeOverlay)!!),
        )
    }
}
