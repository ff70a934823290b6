/*
 * Handles two fixed navigation items. For "webviewLink" the url opens in the in-app web fragment,
 * and for "externalLink" it opens in a custom tab. matches records which item it saw in linkTarget
 * and open reads it, so matches must run first for the same item.
 */
package app.deeplink

import androidx.navigation.fragment.NavHostFragment
import app.auth.BaseAuthFragment
import app.datastore2.IntentUtils2
import app.launcher.ActivityLauncher
import de.syritia.blaetterkatalog.customer.emp.R

internal class LinkTargetHandler : LinkHandler() {

    var linkTarget: String? = null

    override fun matches(incomingNavigationItem: String): Boolean {
        return if (incomingNavigationItem == "webviewLink") {
            linkTarget = "browser"
            true
        } else if (incomingNavigationItem == "externalLink") {
            linkTarget = "external"
            true
        } else {
            false
        }
    }

    override fun open(url: String?, masterFragment: BaseAuthFragment) {
        // If linkTarget is null or holds any other value, open does nothing.
        if (linkTarget == "browser") {
            ActivityLauncher.navigateToUrl(
                NavHostFragment.findNavController(masterFragment),
                R.id.storefront_discounts_web_fragment,
                url
            )
        } else if (linkTarget == "external") {
            IntentUtils2.openCustomTab(
                0,
                masterFragment.requireContext(),
                url
            )
        }
    }
}
