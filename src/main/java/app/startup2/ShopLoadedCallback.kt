package app.startup2

import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

class ShopLoadedCallback(
    private val activity: StartUpActivity,
): M8.c_2<ShopResponse>{

    override fun a(shopData: ShopResponse) {
        // Loaded shop data is reported as connectivity being available.
        activity.onConnectivityChanged(true)
    }

}
