/*
 * One callback class serving two roles by kind. Kind 0 is an error path: target is a
 * SettingsFragment, its loading indicator is hidden and the Throwable is logged with a breadcrumb.
 * Any other kind wraps another ResponseCallback: a successful response with data is stored as JSON
 * under navigationFavoriteKey, then the response is forwarded to it.
 */
package app.auth

import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationFavoriteHolder
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2
import app.callbacks.ResponseCallback

internal class SettingsCallback(val target: Any, val kind: Int) : ResponseCallback<Any> {
    override fun accept(t: Any) {
        when (kind) {
            0 -> {
                val settingsFragment = target as SettingsFragment
                // For kind 0, t must be a Throwable, or the cast throws.
                val throwable = t as Throwable
                settingsFragment.dismissLoading()
                Logger2.logBreadcrumb("Failed to load privacy information from Settings!")
                Logger2.logException(throwable)
            }
            else -> {
                val handler = target as ResponseCallback<Any>
                val shopResponse: ShopResponse<*> = t as ShopResponse<*>
                // Failed responses and responses without data are not stored, but they are still
                // forwarded below.
                if (shopResponse.isSuccess && shopResponse.data != null) {
                    val navigationFavoriteHolder = shopResponse.data as NavigationFavoriteHolder
                    // The write blocks the callback's thread, and the stored value is the holder
                    // serialized by Gson.
                    DataStorePreferences.writeValueBlocking(DataStorePreferences.navigationFavoriteKey, DataStorePreferences.gson.toJson(navigationFavoriteHolder))
                }
                // Forwarding happens only after the write has returned.
                handler.accept(shopResponse)
            }
        }
    }
}
