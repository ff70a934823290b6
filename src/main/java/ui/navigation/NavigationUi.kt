package ui.navigation

import a1.c_2
import a1.n_2
import android.view.MenuItem
import com.google.gson.internal.ObjectConstructor
import y0.NavController
import y0.NavDestination
import y0.NavGraph
import y0.NavOptions
import y0.t_2
import java.util.concurrent.ConcurrentSkipListMap

class NavigationUi : ObjectConstructor<Any> {

    override fun construct(): Any = ConcurrentSkipListMap<Any, Any>()

    companion object {

        @JvmStatic
        fun wrap(source: c1.a_2): c_2 {
            val inner = n_2(source)
            val wrapper = Q8.b_2(inner)
            return c_2(wrapper)
        }

        // True when the destination or one of its parents has the given id.
        @JvmStatic
        fun matchesDestination(destination: NavDestination, destId: Int): Boolean {
            // The walk follows t_2.c upward and stops when it yields null.
            for (node in generateSequence(destination, t_2.c)) {
                if (node.h == destId) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun navigateFromMenuItem(item: MenuItem, navController: NavController): Boolean {
            // Both !! throw when there is no current destination or it has no parent.
            val currentDestination = navController.g()!!
            val parent = currentDestination.b!!
            val itemId = item.getItemId()

            val enterAnim: Int
            val exitAnim: Int
            val popEnterAnim: Int
            val popExitAnim: Int
            // Which value set is used depends on what the item id resolves to within the parent.
            if (parent.q(itemId, true) is y0.a_2.a_3) {
                enterAnim = 2130772010
                exitAnim = 2130772011
                popEnterAnim = 2130772012
                popExitAnim = 2130772013
            } else {
                enterAnim = 2130837535
                exitAnim = 2130837536
                popEnterAnim = 2130837537
                popExitAnim = 2130837538
            }

            val popUpToId: Int
            val popUpInclusive: Boolean
            // If neither bit of 0x30000 is set in the order, the stack is popped inclusively to
            // the id from navController.i(). For example, order 0x10000 gives -1, so nothing is
            // popped.
            if ((item.getOrder() and 0x30000) == 0) {
                popUpToId = NavGraph.a_2.a(navController.i()).h
                popUpInclusive = true
            } else {
                popUpToId = -1
                popUpInclusive = false
            }

            val options = NavOptions(
                true, true, popUpToId, false, popUpInclusive,
                enterAnim, exitAnim, popEnterAnim, popExitAnim
            )

            var handled = false
            try {
                // An unknown id throws IllegalArgumentException, which leaves handled false.
                navController.l(item.getItemId(), null, options)
                val destination = navController.g()
                // Success means the new destination, or one of its parents, has the item's id.
                handled = destination != null && matchesDestination(destination, item.getItemId())
            } catch (e: IllegalArgumentException) {
            }
            return handled
        }
    }
}
