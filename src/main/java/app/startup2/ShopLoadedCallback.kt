/*
 * Ignores the shop data it receives and tells the activity that the connection is available by
 * calling its connectivity handler with true.
 */
package app.startup2

import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer

class ShopLoadedCallback(
    private val activity: StartUpActivity,
): Consumer<ShopResponse<*>> {

    override fun accept(shopData: ShopResponse<*>) {
        activity.onConnectivityChanged(true)
    }

}
