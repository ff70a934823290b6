/*
 * On success it only calls toString on the response and discards the value, keeping no state.
 */
package app.api

import app.callbacks.ResponseCallback
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

object AppInformationHandler : ResponseCallback<ShopResponse<*>> {
    override fun accept(response: ShopResponse<*>) {
        response.toString()
    }
}
