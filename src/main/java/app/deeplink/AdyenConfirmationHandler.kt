/*
 * Recognizes payment-confirmation links on the shop's own domains and reopens them in the in-app
 * storefront. matches accepts a link only when its scheme, host suffix and confirmation marker all
 * fit. open then rewrites the app scheme to https and hands the url to ActivityLauncher, with
 * back-stack options that return to the graph's start destination.
 */
package app.deeplink

import androidx.core.net.toUri
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import app.auth.BaseAuthFragment
import app.launcher.ActivityLauncher
import de.syritia.blaetterkatalog.customer.emp.R

internal class AdyenConfirmationHandler : LinkHandler() {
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
                        // The marker may sit anywhere in the string, path or query, and must match
                        // case exactly.
                        if (incomingNavigationItem.contains("Adyen-ShowConfirmation")) {
                            return true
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
            // Pops back to the start destination and saves the state of the popped entries;
            // restoreState brings back any state saved earlier for the target.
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
