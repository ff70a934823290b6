/*
 * Acts as one of three callbacks, chosen by the caller, each casting `target` to the type it
 * expects. As a navigation-bar listener it treats `target` as a MainActivity and routes the
 * selected menu item through its NavController. As a deferred-value handler it registers an
 * analytics listener and moves a ListenerBridge onto a new EventQueue. As a task-completion
 * listener it uses `type` to decide whether `target` is an Intent or a LoginFragment. A target of
 * the wrong type fails with a ClassCastException at the first cast.
 */
package app.hooks

import app.launcher.ActivityLauncher
import analytics.AnalyticsService
import events.EventQueue
import events.TimeoutHandler
import navigationbar.NavigationBar
import android.content.Intent
import android.util.Log
import android.view.MenuItem
import app.datastore2.Logger2
import app.login.LoginFragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import deferred.DeferredProvider
import deferred.DeferredValue
import messaging.IntentRouter
import ui.navigation.NavigationUi
import navigation.NavigationOptions
import wrappers.AnalyticsListenerWrapper
import java.util.concurrent.TimeUnit

class ActionCallbackDispatcher(val target: Any?, val type: Int) :
    DeferredValue.Handler,
    NavigationBar.OnItemSelectedListener,
    OnCompleteListener<Any?> {

    /**
     * A destination with no parent ends in logging and returning true, so the item counts as
     * handled though nothing was navigated.
     */
    override fun onItemSelected(menuItem: MenuItem): Boolean {
        val activity = target as MainActivity
        val request = MainActivity.REQUEST_CODE
        val navController = activity.navController
        val currentDest = navController.currentDestination
        // The safe call sends both a null destination and a destination without a parent into this
        // branch.
        return if (currentDest?.parent == null) {
            Logger2.logKeyValue(
                "NavigationIssue",
                "Failed to select ${menuItem.title}. Current destination or parent is null."
            )
            Logger2.logException(NullPointerException("Current destination or parent is null."))
            true
        } else if (menuItem.itemId == R.id.details_menu_item) {
            // The returned value comes from this first navigation; the result of the
            // ActivityLauncher call below is not used.
            val navigated = NavigationUi.navigateFromMenuItem(menuItem, navController)
            // Navigates a second time to the same item id, with that id also passed inside the
            // options.
            ActivityLauncher.navigate(
                navController, menuItem.itemId, null,
                NavigationOptions(
                    false,
                    false,
                    menuItem.itemId,
                    true,
                    false,
                    -1,
                    -1,
                    -1,
                    -1
                ),
                null
            )
            navigated
        } else {
            NavigationUi.navigateFromMenuItem(menuItem, navController)
        }
    }

    override fun onProviderReady(provider: DeferredProvider) {
        val listenerBridge = target as ListenerBridge
        val isLoggable = Log.isLoggable("FirebaseCrashlytics", 3)
        val analytics = provider.get() as AnalyticsService
        val wrapper = AnalyticsListenerWrapper(analytics)
        val privacyGated = PrivacyLevel()
        // Tries the "clx" name first and "crash" only if that returns null; if both are null the
        // bridge keeps its current delegate.
        var connector = analytics.registerListener("clx", privacyGated)
        if (connector == null) {
            Log.isLoggable("FirebaseCrashlytics", 3)
            connector = analytics.registerListener("crash", privacyGated)
        }
        if (connector != null) {
            Log.isLoggable("FirebaseCrashlytics", 3)
            val eventQueue = EventQueue()
            val timeoutHandler = TimeoutHandler(wrapper, TimeUnit.MILLISECONDS)
            // This is the lock ObjectTaskCallback.register takes, so each listener either lands in
            // pendingListeners before this copy or reaches the new queue after the swap.
            synchronized(listenerBridge) {
                for (listener in listenerBridge.pendingListeners) {
                    eventQueue.register(listener)
                }
                // Both objects share one queue and one timeout handler, so events from either path
                // end up in the same place.
                privacyGated.delegate = eventQueue
                privacyGated.timeout = timeoutHandler
                listenerBridge.delegate = eventQueue
                listenerBridge.timeout = timeoutHandler
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        // Type 1 needs an Intent or null as target; any other value casts target to LoginFragment.
        when (type) {
            1 -> IntentRouter.handleIntent(target as Intent?)
            else -> {
                val fragment = target as LoginFragment
                val defaultFlag = LoginFragment.defaultFlag
                fragment.handleGoogleSignIn(task)
            }
        }
    }
}
