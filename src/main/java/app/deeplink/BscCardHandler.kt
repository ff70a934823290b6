package app.deeplink

import android.app.Activity
import androidx.navigation.fragment.NavHostFragment
import app.auth.BaseAuthFragment
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2
import app.support.ErrorLauncher
import support.StringUtils

internal class BscCardHandler : LinkHandler() {
    override fun matches(incomingNavigationItem: String): Boolean {
        // Delegates matching to StringUtils.matches against the membership card marker.
        return StringUtils.matches(incomingNavigationItem, "BSCMembership-BscCard")
    }

    override fun open(url: String?, masterFragment: BaseAuthFragment) {
        val activity: Activity? = masterFragment.empActivity
        // Navigation needs a live activity; a finishing or absent one only leaves a breadcrumb.
        if (activity != null && !activity.isFinishing) {
            val navController = NavHostFragment.findNavController(masterFragment)
            navController.navigate(
                R.id.bscCardFragment,
                ErrorLauncher.buildExtras(DataStorePreferences.instance),
                null
            )
        } else {
            Logger2.logBreadcrumb("Failed to navigate to native bsc card!")
        }
    }
}
