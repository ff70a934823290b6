/*
 * Dispatches a click by kind. With kind 0 the target must be a MyAccountFragment, and the click
 * opens the returns screen with the stored return URL and records a tracking event; any other kind
 * does nothing.
 */
package app.auth

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import app.datastore2.DataStorePreferences
import app.datastore2.readReturnUrl
import de.syritia.blaetterkatalog.customer.emp.R
import app.datastore2.Tracker
import app.navigation.navigateWithUrl

internal class NavigationClickListener2(val target: BaseAuthFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // A target of another type throws ClassCastException here.
                val myAccountFragment = target as MyAccountFragment
                val navController = myAccountFragment.navController

                // With a null navController the safe call skips the whole call, including the
                // blocking read in its argument, but the tracking event below is still recorded.
                navController?.navigateWithUrl(
                    R.id.accountReturnsFragment,
                    runBlocking(Dispatchers.IO) {
                        readReturnUrl(DataStorePreferences.retoureUrlKey, "")
                    }
                )
                Tracker.trackEvent("Button.Myaccount", "Navigation", "toReturns")
            }
            else -> {
                // No LogoutFragment in the tree and no caller of kind 1: left as written.
                /* val logoutFragment = target as LogoutFragment
                val logoutListener = logoutFragment.listener
                logoutListener?.onLogoutClicked() */
            }
        }
    }
}
