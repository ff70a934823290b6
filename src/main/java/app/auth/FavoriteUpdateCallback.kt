/*
 * Handles a shop response for one of two fragments, chosen by type. Type 0 refreshes the search
 * navigation list after a favorites update and logs a breadcrumb with the error code on failure.
 * Any other type navigates from the passkey recovery start screen to the primary auth screen,
 * passing the email along.
 */
package app.auth

import android.os.Bundle
import app.callbacks.ResponseCallback
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.SearchNavigationFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryStartFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import app.datastore2.Logger2

class FavoriteUpdateCallback(private val target: BaseAuthFragment, private val type: Int) :
    ResponseCallback<Any> {
    override fun accept(response: Any) {
        when (type) {
            0 -> {
                val searchNavigationFragment = target as SearchNavigationFragment
                val shopResponse = response as ShopResponse<*>
                if (!shopResponse.isSuccess) {
                    Logger2.logBreadcrumb("Failed to update Favorites + " + shopResponse.errorMessage.code)
                }
                // The list is redrawn whether or not the update succeeded.
                val adapter = searchNavigationFragment.adapter
                adapter?.notifyDataSetChanged()
            }

            else -> {
                val startFragment = target as PasskeyRecoveryStartFragment
                // The cast only checks the response type; navigation happens even for a failed
                // response.
                response as ShopResponse<*>
                val bundle = Bundle().apply {
                    putString("email", startFragment.email)
                }
                startFragment.navController?.navigate(R.id.primaryAuthFragment, bundle, null)
            }
        }
    }
}
