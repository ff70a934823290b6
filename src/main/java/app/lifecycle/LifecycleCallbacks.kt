package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentActivity as FragmentHost

/**
 * This receiver is the base class for all receivers,
 * to combine consuming activity and fragment callbacks.
 */
open class LifecycleCallbacks : FragmentManager.FragmentLifecycleCallbacks(),
    Application.ActivityLifecycleCallbacks{

    // ==========================================
    // Functions
    // ==========================================

    /**
     * This method is just a helper to listen for fragment-based
     * lifecycle callbacks of [FragmentHost].
     */
    final override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Only FragmentHost activities get fragment callbacks; passing true also covers fragments
        // nested in child fragment managers.
        if (activity is FragmentHost) {
            activity.supportFragmentManager?.let { manager ->
                manager.registerFragmentLifecycleCallbacks(this, true)
            }
        }
    }

    /**
     * Overridden by receivers that react to started activities.
     */
    open override fun onActivityStarted(activity: Activity) {

    }

    final override fun onActivityResumed(activity: Activity) {

    }

    final override fun onActivityPaused(activity: Activity) {

    }

    /**
     * Unregistered on stop only when the activity is finishing; a stopped activity that may be
     * restarted stays registered because only onActivityCreated registers.
     */
    final override fun onActivityStopped(activity: Activity) {
        if (activity is FragmentHost && activity.isFinishing) {
            activity.supportFragmentManager?.let { manager ->
                manager.unregisterFragmentLifecycleCallbacks(this)
            }
        }
    }

    final override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    /**
     * Unregistering again on destroy covers activities destroyed without a prior stop; a second
     * unregister of the same callbacks is tolerated by FragmentManager.
     */
    final override fun onActivityDestroyed(activity: Activity) {
        if (activity is FragmentHost) {
            activity.supportFragmentManager?.let { manager ->
                manager.unregisterFragmentLifecycleCallbacks(this)
            }
        }
    }
}
