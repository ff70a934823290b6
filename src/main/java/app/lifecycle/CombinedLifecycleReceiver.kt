/*
 * Turns both fragment starts and activity starts into LifecycleEvents and passes each to
 * lifecycleReceiver with an untracked flag. The flag is true when the started class carries no
 * Trackable annotation. Only activity events include the session id from sessionStore; fragment
 * events are built from the fragment alone.
 */
package app.lifecycle

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import events.LifecycleEvent
import helper.LifecycleHelper
import tracking.Trackable

/**
 * This receiver combines [FragmentLifecycleReceiver] and [ActivityStartReceiver].
 */
class CombinedLifecycleReceiver : LifecycleReceiverBase<LifecycleEvent>() {

    // ================================
    // Variables
    // ================================

    /**
     * This attribute references the [SessionStore]
     * that is used by this receiver.
     */
    lateinit var sessionStore: SessionStore


    // ================================
    // Functions
    // ================================

    override fun onFragmentStarted(fm: FragmentManager, fragment: Fragment) {
        // The flag is read by reflection from the fragment's runtime class on every start.
        val untracked = fragment::class.java.getAnnotation(Trackable::class.java) == null
        val event = LifecycleEvent(
            info = LifecycleHelper.fragmentInfo(fragment),
            identity = LifecycleHelper.fragmentIdentity(fragment)
        )
        lifecycleReceiver.dispatch(event, untracked)
    }

    /**
     * This reads sessionStore, so sessionStore must be assigned before the first activity start or
     * the lateinit access throws.
     */
    override fun onActivityStarted(activity: Activity) {
        val untracked = activity::class.java.getAnnotation(Trackable::class.java) == null
        val event = LifecycleEvent(
            info = LifecycleHelper.activityInfo(activity, untracked, sessionStore.getSessionId()),
            identity = LifecycleHelper.activityIdentity(activity)
        )
        lifecycleReceiver.dispatch(event, untracked)
    }
}
