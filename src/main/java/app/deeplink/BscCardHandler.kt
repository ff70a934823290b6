/*
 * Opens the native membership card screen for links that carry the card marker. open navigates to
 * bscCardFragment with extras built by ErrorLauncher.buildExtras. It does so only while the
 * fragment's empActivity exists and is not finishing; otherwise it just leaves a breadcrumb.
 */
package app.deeplink

import android.app.Activity
import androidx.navigation.fragment.NavHostFragment
import app.auth.BaseAuthFragment
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2
import de.syritia.blaetterkatalog.customer.emp.R
import app.support.ErrorLauncher

internal class BscCardHandler : LinkHandler() {
    override fun matches(incomingNavigationItem: String): Boolean {
        // A link holding the membership card marker (support.StringUtils.matches is Kotlin's contains).
        return incomingNavigationItem.contains("BSCMembership-BscCard")
    }

    override fun open(url: String?, masterFragment: BaseAuthFragment) {
        val activity: Activity? = masterFragment.empActivity
        // Checked before findNavController, so no navigation is attempted on an activity that is
        // null or going away.
        if (activity != null && !activity.isFinishing) {
            val navController = NavHostFragment.findNavController(masterFragment)
            navController.navigate(
                R.id.bscCardFragment,
                ErrorLauncher.buildExtras(DataStorePreferences),
                null
            )
        } else {
            Logger2.logBreadcrumb("Failed to navigate to native bsc card!")
        }
    }
}
