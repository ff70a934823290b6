/*
 * Keeps a navigation bar's menu in step with navigation: on each destination change, every menu
 * item whose id matches the destination or one of its parent graphs is checked. The bar is held
 * weakly, so once it has been collected the listener unregisters itself.
 */
package ui.navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.google.android.material.navigation.NavigationBarView
import java.lang.ref.WeakReference

class WeakDestinationListener(
    @JvmField val viewRef: WeakReference<NavigationBarView>,
    @JvmField val navController: NavController
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        bundle: Bundle?
    ) {
        val view = viewRef.get()

        if (view == null) {

            navController.removeOnDestinationChangedListener(this)

        } else {

            val menu = view.getMenu()
            val size = menu.size()
            var i = 0

            while (i < size) {
                val item = menu.getItem(i)

                // Because parents match too, an item whose id is an enclosing graph is checked for
                // any destination nested inside it.
                if (NavigationUi.matchesDestination(destination, item.getItemId())) {
                    item.setChecked(true)
                }
                i++
            }
        }
    }

}
