/*
 * A JvmStatic wrapper, so Java can call it as NavigationUtils.navigateWithTitle. All the work
 * happens in ActivityLauncher.navigateToUrl, including whatever a null title does.
 */
package navigation

import androidx.navigation.NavController
import app.launcher.ActivityLauncher

object NavigationUtils {
    /**
     * Opens [destinationId] on the page [title] names: a translated link such as MENULINK_CONTACT,
     * the URL that the web destination loads (ActivityLauncher.navigateToUrl).
     */
    @JvmStatic
    fun navigateWithTitle(navController: NavController, destinationId: Int, title: String?) {
        ActivityLauncher.navigateToUrl(navController, destinationId, title)
    }
}
