/*
 * Pull-to-refresh handler for an order list fragment. It drops the cached orders in the fragment
 * and its adapter, redraws the now empty list, then reloads.
 */
package app.coupons2

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.syritia.blaetterkatalog.customer.emp.fragments.OrderListFragment
import de.syritia.blaetterkatalog.customer.emp.views.SwipeRevealLayout

class OrderListRefresher(
    private val target: Any
) : SwipeRevealLayout.SwipeListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Compares by equality with target, and other must not be null.
     */
    fun matches(other: Any?): Boolean = other!! == target

    fun getTarget(container: Any?): Any = target

    override fun onRefresh() {
        val fragment = target as OrderListFragment
        fragment.orders = null
        val adapter = fragment.adapter
        if (adapter != null) {
            adapter.orders.clear()
            adapter.notifyDataSetChanged()
        }
        fragment.loadOrders(true)
    }
}
