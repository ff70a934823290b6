/*
 * Routes cart and wishlist links under a configured base url to their storefront screens. matches
 * both filters a link and classifies it, storing the outcome in showCart, and open reads that
 * flag. open must therefore follow a matches call for the same link. A navigation failure that
 * surfaces as an IllegalStateException is logged, not thrown.
 */
package app.deeplink

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import app.auth.BaseAuthFragment
import app.datastore2.Logger2
import app.launcher.ActivityLauncher
import de.syritia.blaetterkatalog.customer.emp.R

internal class CartWishlistHandler : LinkHandler() {
    /**
     * Set from DataStorePreferences.getBaseUrl() by NavigationRouter.RouterHolder.getInstance.
     * While it is null, it falls back to "", and every link passes the prefix test.
     */
    var pathPrefix: String? = null
    private var showCart = true //either cart screen or wishlist screen

    override fun matches(incomingNavigationItem: String?): Boolean {
        val initialPathPrefix = pathPrefix ?: ""
        return if (incomingNavigationItem != null && !incomingNavigationItem.startsWith(initialPathPrefix, false)) {
            false
        } else if (incomingNavigationItem != null && incomingNavigationItem.contains("/cart")) {
            showCart = true
            true
        } else if (incomingNavigationItem != null && incomingNavigationItem.contains("/wishlist") && !incomingNavigationItem.contains("start")) {
            showCart = false
            true
        } else {
            false
        }
    }


    override fun open(url: String?, fragment: BaseAuthFragment) {
        try {
            val navController = NavHostFragment.findNavController(fragment)
            val navOptions = navOptions {
                popUpTo(navController.graph.findStartDestination().id) {
                    saveState = true
                }

                restoreState = true
            }

            //Open cart or wishlist fragment
            if (showCart) {
                ActivityLauncher.navigate(
                    navController, R.id.storefront_screen, url, navOptions
                )
                // Navigates to storefront_screen a second time with no url. Its own options pop
                // the existing storefront_screen entry inclusively instead of using the outer
                // navOptions.
                ActivityLauncher.navigateWithOptions(
                    navController,
                    R.id.storefront_screen,
                    null,
                    navOptions {
                        popUpTo(R.id.storefront_screen) {
                            inclusive = true
                        }
                    },
                    null
                )
            } else {
                ActivityLauncher.navigate(
                    navController,
                    R.id.storefront_wishlist_screen,
                    url,
                    navOptions
                )
            }
        } catch (e: IllegalStateException) {
            // findNavController throws IllegalStateException when the fragment has no
            // NavController, and that failure lands here.
            Logger2.logBreadcrumb("Failed to navigate to cart or wishlist")
            Logger2.logException(e)
        }
    }
}
