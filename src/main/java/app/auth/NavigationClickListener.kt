/*
 * Handles a tap on one navigation entry. It records the category cookie and opens category search
 * results for the entry's url, then tracks the event with the fragment's button text.
 */
package app.auth

import android.view.View
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.SearchNavigationFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation
import app.launcher.ActivityLauncher
import app.datastore2.Tracker

class NavigationClickListener(private val navigation: Navigation, private val fragment: SearchNavigationFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val url = navigation.url
        if (url != null) {
            fragment.updateCategoryNavigationCookie(url, navigation.cgid)
            // Nothing opens when the fragment has no nav controller, though the cookie is already
            // updated.
            fragment.navController?.let { ActivityLauncher.navigateToUrl(it, R.id.categorySearchResultFragment, url) }
        }
        // Tracking runs even when the url is null; a missing binding or button yields the text
        // "null".
        Tracker.trackEvent("Navigation", fragment.binding?.button?.text.toString(), null)
    }
}
