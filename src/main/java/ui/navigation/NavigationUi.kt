package ui.navigation

import android.view.MenuItem
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import autodispose2.AutoDispose
import autodispose2.AutoDisposeConverter
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.google.gson.internal.ObjectConstructor
import de.syritia.blaetterkatalog.customer.emp.R
import java.util.concurrent.ConcurrentSkipListMap

class NavigationUi : ObjectConstructor<Any> {

    override fun construct(): Any = ConcurrentSkipListMap<Any, Any>()

    companion object {

        @JvmStatic
        fun <T : Any> wrap(source: AndroidLifecycleScopeProvider): AutoDisposeConverter<T> {
            return AutoDispose.autoDisposable(source)
        }

        // True when the destination or one of its parents has the given id.
        @JvmStatic
        fun matchesDestination(destination: NavDestination, destId: Int): Boolean {
            // The walk follows the parent graphs upward and stops when it yields null.
            for (node in generateSequence(destination) { it.parent }) {
                if (node.id == destId) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun navigateFromMenuItem(item: MenuItem, navController: NavController): Boolean {
            // Both !! throw when there is no current destination or it has no parent.
            val currentDestination = navController.currentDestination!!
            val parent = currentDestination.parent!!
            val itemId = item.getItemId()

            val enterAnim: Int
            val exitAnim: Int
            val popEnterAnim: Int
            val popExitAnim: Int
            // Which value set is used depends on what the item id resolves to within the parent.
            // The numbers were navigation-ui's nav_default_* anim / animator ids (not served): the app's own copies.
            if (parent.findNode(itemId) is ActivityNavigator.Destination) {
                enterAnim = R.anim.main_nav_enter_anim
                exitAnim = R.anim.main_nav_exit_anim
                popEnterAnim = R.anim.main_nav_pop_enter_anim
                popExitAnim = R.anim.main_nav_pop_exit_anim
            } else {
                enterAnim = R.animator.main_nav_enter_anim
                exitAnim = R.animator.main_nav_exit_anim
                popEnterAnim = R.animator.main_nav_pop_enter_anim
                popExitAnim = R.animator.main_nav_pop_exit_anim
            }

            val popUpToId: Int
            val popUpInclusive: Boolean
            // If neither bit of 0x30000 is set in the order, the stack is popped inclusively to
            // the graph's start destination. For example, order 0x10000 gives -1, so nothing is
            // popped.
            if ((item.getOrder() and 0x30000) == 0) {
                popUpToId = navController.graph.findStartDestination().id
                popUpInclusive = true
            } else {
                popUpToId = -1
                popUpInclusive = false
            }

            // NavOptions(singleTop, restoreState, popUpToId, popUpToInclusive, popUpToSaveState, anims...)
            val options = NavOptions.Builder()
                .setLaunchSingleTop(true).setRestoreState(true)
                .setPopUpTo(popUpToId, false, popUpInclusive)
                .setEnterAnim(enterAnim).setExitAnim(exitAnim)
                .setPopEnterAnim(popEnterAnim).setPopExitAnim(popExitAnim)
                .build()

            var handled = false
            try {
                // An unknown id throws IllegalArgumentException, which leaves handled false.
                navController.navigate(item.getItemId(), null, options)
                val destination = navController.currentDestination
                // Success means the new destination, or one of its parents, has the item's id.
                handled = destination != null && matchesDestination(destination, item.getItemId())
            } catch (e: IllegalArgumentException) {
            }
            return handled
        }
    }
}
