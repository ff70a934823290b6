/*
 * Recognizes return links from external payment approval on the shop's own domains and reopens
 * them in the in-app storefront. matches requires an app or https scheme, a listed host suffix,
 * one of several checkout path keywords and a complete pair of approval query parameters. open
 * rewrites the app scheme to https and navigates with options that pop back to the start
 * destination.
 */
package app.deeplink

import androidx.core.net.toUri
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import app.auth.BaseAuthFragment
import app.launcher.ActivityLauncher
import de.syritia.blaetterkatalog.customer.emp.R

internal class EmpShopLinkHandler : LinkHandler() {
    /**
     * Each suffix starts with a dot, so only subdomains of a listed domain match, never the bare
     * domain.
     */
    private val empDomains = mutableListOf(
        ".retailer-com.example",
        ".retailer-de.example",
        ".retailer-at.example",
        ".retailer-ch.example",
        ".retailer-it.example",
        ".retailer-fi.example",
        ".retailer-no.example",
        ".retailer-uk.example",
        ".retailer-ie.example",
        ".retailer-cz.example",
        ".retailer-es.example",
        ".retailer-se.example",
        ".retailer-dk.example",
        ".outlet-nl.example",
        ".outlet-be.example",
        ".retailer-be.example",
        ".retailer-fr.example",
        ".retailer-sk.example",
        ".retailer-pl.example"
    )

    override fun matches(incomingNavigationItem: String): Boolean {
        if (incomingNavigationItem.startsWith("retailerapp://", false) || incomingNavigationItem.startsWith("https://", false)
        ) {
            val host = incomingNavigationItem.toUri().host

            if(host != null) {
                for (fullDomain in empDomains) {
                    if (host.endsWith(fullDomain)) {
                        // Keywords are matched case-sensitively as substrings of the path, so
                        // "/de/cart/show" qualifies through "cart".
                        val path = incomingNavigationItem.toUri().path
                        if (path != null && (path.contains("revieworder")
                                    || path.contains("billing") || path.contains("bsccontinuepaypal")
                                    || path.contains("bscmembership-bscpaymentsetting") || path.contains("cart"))
                        ) {
                            val uri = incomingNavigationItem.toUri()
                            return (uri.getQueryParameter("token") != null && uri.getQueryParameter("PayerID") != null)
                                    || (uri.getQueryParameter("approval_token_id") != null && uri.getQueryParameter(
                                "approval_session_id") != null)
                        }
                    }
                }
            }
        }
        return false
    }

    override fun open(url: String?, fragment: BaseAuthFragment) {
        val navController = NavHostFragment.findNavController(fragment)
        val navOptions = navOptions {
            popUpTo(navController.graph.findStartDestination().id) {
                saveState = true
            }

            restoreState = true
        }
        var modifiedUrl = url
        if (modifiedUrl != null) {
            modifiedUrl = modifiedUrl.replace("retailerapp://", "https://")
        }

        ActivityLauncher.navigate(
            navController,
            R.id.storefront_screen,
            modifiedUrl,
            navOptions
        )
    }
}
