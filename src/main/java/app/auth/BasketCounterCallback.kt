/*
 * Takes the count from a basket counter shop response and stores it in the fragment view model's
 * basketCount.
 */
package app.auth

import io.reactivex.rxjava3.functions.Consumer
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.BasketCounterResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

class BasketCounterCallback(private val fragment: MyEmpFragment) :
    Consumer<Any> {
    override fun accept(response: Any) {
        val shopResponse = response as ShopResponse<*>
        val viewModel = fragment.viewModel
        // Without a view model the response is dropped before its data is cast, so a wrong data
        // type only fails once a view model exists.
        if (viewModel != null) {
            val count = (shopResponse.data as BasketCounterResponse).count
            viewModel.basketCount.setValue(count)
        }
    }
}
