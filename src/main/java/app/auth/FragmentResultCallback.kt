/*
 * Routes the result of an RxJava request back to the fragment that issued it, choosing the handler
 * by the type code given at construction. Type 0 updates the shared basket count. Any other code
 * delivers an order list and refreshes the empty state.
 */
package app.auth

import io.reactivex.rxjava3.functions.Consumer

import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.OrderListFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.BasketCounterResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.OrderListResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

class FragmentResultCallback(
    private val fragment: BaseAuthFragment,
    private val type: Int
): Consumer<Any> {

    override fun accept(result: Any) {
        when (type) {
            // Both the fragment and the result are cast unchecked, so a mismatched pair throws
            // ClassCastException.
            0 -> handleBasketCounterResponse(fragment as BrowserFragment, result as ShopResponse<*>)
            else -> handleOrderListResponse(fragment as OrderListFragment, result as ShopResponse<*>)
        }
    }

    private fun handleBasketCounterResponse(fragment: BrowserFragment, response: ShopResponse<*>) {
        // A failed basket response is ignored and the count keeps its last value.
        if (response.isSuccess) {
            fragment.sharedViewModel?.updateBasketCount((response.data as BasketCounterResponse).count)
        }
    }

    private fun handleOrderListResponse(fragment: OrderListFragment, response: ShopResponse<*>) {
        fragment.dismissLoading()
        if (response.isSuccess) {
            fragment.showOrders((response.data as OrderListResponse).orders)
        } else {
            fragment.dismissLoading()
        }
        // Runs whether or not the request succeeded.
        fragment.updateEmptyState()
    }
}
