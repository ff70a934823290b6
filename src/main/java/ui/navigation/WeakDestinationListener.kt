package ui.navigation

import R5.NavigationBarView
import android.os.Bundle
import y0.NavController
import y0.NavDestination
import java.lang.ref.WeakReference

class WeakDestinationListener(
    @JvmField val viewRef: WeakReference<NavigationBarView>,
    @JvmField val navController: NavController
) : NavController.b_2 {

    override fun a(
        controller: NavController,
        destination: NavDestination,
        bundle: Bundle?
    ) {
        val view = viewRef.get()

        // The weak reference lets the view be collected, and the listener then unregisters itself.
        if (view == null) {

            navController.q.remove(this)

        } else {

            val menu = view.getMenu()
            val size = menu.size()
            var i = 0

            while (i < size) {
                val item = menu.getItem(i)

                // Items whose id matches a parent of the destination are checked too.
                if (NavigationUi.matchesDestination(destination, item.getItemId())) {
                    item.setChecked(true)
                }
                i++
            }
        }
    }

}
