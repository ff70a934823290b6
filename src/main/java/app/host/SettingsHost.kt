/*
 * A single callback that receives the logout answer, with its data type left open.
 */
package app.host

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

/** The host of the account settings (MainActivity): told when the logout request has answered. */
interface SettingsHost {
    fun onLogoutResponse(response: ShopResponse<*>)
}
