/*
 * Runs when the coupon stream completes. It hides the loading state, gives the adapter the
 * collected coupons in sorted order and switches between the empty view and the coupon list. The
 * first time coupons are shown, it also reveals the swipe-to-refresh overlay, then stops the
 * refresh spinner.
 */
package app.auth

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import de.syritia.blaetterkatalog.customer.emp.fragments.CouponPoolFragment
import app.coupons.Coupon2
import app.coupons.CouponAdapter
import app.datastore2.CouponPoolOverlayShownReader
import app.datastore2.DataStorePreferences
import io.reactivex.rxjava3.functions.Action as CompletionCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.util.Collections

class CouponPoolRefreshTask(@JvmField val fragment: CouponPoolFragment) : CompletionCallback {
    @Throws(InterruptedException::class)
    override fun run() {
        val cachedCoupons: MutableMap<String, Coupon2> = fragment.entries
        fragment.entries.putAll(cachedCoupons)
        fragment.dismissLoading()
        if (fragment.isUiReady) {
            fragment.couponAdapter?.let { adapter: CouponAdapter ->
                val coupons: MutableList<Coupon2> = ArrayList(cachedCoupons.values)
                val size = coupons.size
                if (size > 1) Collections.sort(coupons)
                adapter.coupons = coupons
                adapter.notifyDataSetChanged()
            }
            // An empty result takes the showCouponList path. Otherwise the scroll container is
            // hidden and the recycler view is shown.
            if (cachedCoupons.isEmpty()) {
                fragment.showCouponList()
            } else {
                run {
                    (fragment.binding?.coreContainer?.root as NestedScrollView?)?.let { scrollView ->
                        scrollView.visibility = View.GONE
                    }
                    fragment.binding?.couponsRecyclerView?.let { listView ->
                        listView.visibility = View.VISIBLE
                    }
                    // The flag defaults to false when nothing is stored, so the overlay appears
                    // until the flag has been written as true.
                    if (!(
                                runBlocking(
                                    Dispatchers.IO) {
                                    CouponPoolOverlayShownReader(
                                        DataStorePreferences.COUPON_POOL_OVERLAY_SHOWN_KEY,
                                        false
                                    ).read()
                                })
                    ) {
                        (fragment.binding?.swipeToRefreshOverlay?.root as ConstraintLayout?).let { root: ConstraintLayout? ->
                            root?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        } else {
            // When the UI is not ready, the adapter and views are skipped and only showCouponList
            // is called.
            fragment.showCouponList()
        }
        if (fragment.isUiReady) {
            fragment.binding?.swipeRefreshLayout?.isRefreshing = false
        }
    }
}
