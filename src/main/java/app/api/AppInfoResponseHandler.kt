package app.api

import app.callbacks.ResponseCallback
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

/**
 * Success callback for app info; it deliberately ignores the response.
 */
object AppInfoResponseHandler : ResponseCallback<ShopResponse<*>> {
    override fun accept(response: ShopResponse<*>) {
        // A successful response needs no further handling here.
    }
}
