/*
 * Opens an order list from one of two screens, chosen by kind. Kind 0 comes from
 * MyAccountFragment: it tracks the tap, translates ORDER_LIST_URL and either follows it as a deep
 * link or loads it into the returns destination. Any other kind expects an OrderListFragment and
 * navigates to its order list with a URL built from the API base.
 */
package app.auth

import android.net.Uri
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.OrderListFragment
import app.datastore2.DataStorePreferences
import app.datastore2.Tracker
import app.navigation.navigateWithUrl
import app.deeplink.NavigationRouter.RouterHolder
import de.syritia.blaetterkatalog.customer.emp.R

class OrdersClickListener(val target: BaseAuthFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val myAccountFragment = target as MyAccountFragment
                Tracker.trackEvent("Button.Myaccount", "Navigation", "toBestellungen")

                val orderUrl: String = myAccountFragment.translator.translate("ORDER_LIST_URL")

                val uri: Uri = Uri.parse(orderUrl)
                val navController = myAccountFragment.navController

                // Follow the deep link when the graph knows the URL, otherwise open the URL directly
                if (navController != null && navController.graph.hasDeepLink(uri)) {
                    // When the graph has the deep link but RouterHolder.getInstance() returns
                    // null, the tap is tracked and nothing else happens.
                    if (RouterHolder.getInstance() != null) {
                        // The !! holds because navController was checked non-null in the condition
                        // above.
                        myAccountFragment.navController!!.navigate(uri)
                    }
                } else {
                    // Also reached when navController is null, and then the safe call skips
                    // navigation.
                    myAccountFragment.navController?.navigateWithUrl(R.id.accountReturnsFragment, orderUrl)
                }
            }
            else -> {
                val orderListFragment = target as OrderListFragment
                val navController = NavHostFragment.findNavController(orderListFragment)
                val localizerInstance = orderListFragment.localizer
                // Stays null when the fragment has no localizer, and navigateWithUrl then receives
                // null.
                var translatedUrl: String? = null
                if (localizerInstance != null) {
                    // The path /orders/ is appended to the API URL, and the whole string is passed
                    // through the localizer's translate.
                    val url = DataStorePreferences.getApiUrl() + "/orders/"
                    translatedUrl = localizerInstance.translate(url)
                }
                navController.navigateWithUrl(R.id.orderListFragment, translatedUrl)
            }
        }
    }
}
