/*
 * Routes one callback result by type: 0 takes a Boolean and fills the search navigation from
 * stored data, 1 takes an error and still applies the settings selection, 2 confirms a passkey
 * registration on success, and any other type hands a shop response to a wrapped callback. Each
 * branch casts both target and response, so the constructing code must pair them correctly.
 */
package app.auth

import app.callbacks.ResponseCallback
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.fragments.SearchNavigationFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryFragment
import app.datastore2.Tracker
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2

class NavigationCallback(private val target: Any?, private val type: Int) :
    ResponseCallback<Any> {
    override fun accept(response: Any) {
        when (type) {
            0 -> {
                val searchNavigationFragment = target as SearchNavigationFragment
                // False means no valid navigation was available, so only a breadcrumb is logged
                // and the list is not populated.
                if ((response as Boolean)) {
                    searchNavigationFragment.populateNavigation(DataStorePreferences.getNavigation())
                } else {
                    Logger2.logBreadcrumb("Failed to get valid api navigation twice. On startup and when displaying search navigation")
                }
            }

            1 -> {
                val settingsFragment = target as SettingsFragment
                response as Throwable
                settingsFragment.applySelection()
            }

            2 -> {
                val recoveryFragment: PasskeyRecoveryFragment =
                    target as PasskeyRecoveryFragment
                val shopResponse = response as ShopResponse<*>
                // A failed response leaves the loading state and the listener untouched.
                if (shopResponse.isSuccess) {
                    Tracker.trackContentType("regstatus_confirmed")
                    recoveryFragment.dismissLoading()
                    recoveryFragment.listener?.onRegistrationConfirmed()
                }
            }

            else -> {
                val callback = target as ResponseCallback<Any>?
                val shopResponse = response as ShopResponse<*>
                if (shopResponse.isSuccess) {
                }
                // Forwarded whether or not it succeeded; a null target drops it.
                callback?.accept(shopResponse)
            }
        }
    }
}
