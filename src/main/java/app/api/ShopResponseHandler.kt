package app.api

import app.callbacks.ResponseCallback
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

/**
 * Success callback for shop responses; it deliberately ignores the response.
 */
object ShopResponseHandler : ResponseCallback<ShopResponse<*>> {
    override fun accept(response: ShopResponse<*>) {
        // A successful response needs no further handling here.
    }
}
