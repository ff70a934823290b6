/*
 * Runs one of six single-target actions chosen by kind, casting target inside the branch. The
 * actions are: forwarding to MultiInstanceInvalidationClient.a, removing a lifecycle observer,
 * registering the geofence receiver, notifying a dispatch listener, the settings-task branch, and
 * reloading a fragment's web view. Any kind value from 5 up takes the web-view branch.
 */
package androidx.room

import android.content.IntentFilter
import appsettings.AppSettingsManager
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import de.syritia.blaetterkatalog.customer.emp.views.EmpWebView
import dispatch.LifecycleDispatcher
import geofence.GeofenceManager

/** Runs one of several small tasks on [target]; [kind] selects which one. */
class MixedActionRunnable(
    val target: Any,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val multiInstanceInvalidationClient = target as MultiInstanceInvalidationClient
                MultiInstanceInvalidationClient.a(multiInstanceInvalidationClient)
            }
            1 -> {
                val observer = target as autodispose2.androidx.lifecycle.a_2.b_2
                observer.b.removeObserver(observer)
            }
            2 -> {
                val geofenceManager = target as GeofenceManager
                val filter = IntentFilter("com.zenvoto.sdk.GEOFENCE_ACTION")
                val context = geofenceManager.context
                // The receiver is registered on the manager's own context and receives only
                // broadcasts whose action matches this filter's single action string.
                context.registerReceiver(geofenceManager.geofenceReceiver, filter)
            }
            3 -> {
                val lifecycleDispatcher = target as LifecycleDispatcher
                lifecycleDispatcher.listener.onDispatch()
            }
            4 -> {
                target as AppSettingsManager.SettingsTask
            }
            else -> {
                val browserFragment = target as BrowserFragment
                val binding = browserFragment.binding
                // The binding may be null, and so may the view taken from it. Either one being
                // null skips the reload.
                if (binding != null) {
                    val webView = binding.d as EmpWebView?
                    webView?.reload()
                }
            }
        }
    }
}
