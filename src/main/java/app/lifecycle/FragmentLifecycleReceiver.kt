package app.lifecycle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import events.LifecycleEvent
import helper.LifecycleHelper
import tracking.Trackable

/**
 * This [LifecycleCallbacks] is responsible to form
 * and dispatch [LifecycleEvent]s that keep track of when
 * and how the lifecycle of a fragment changes.
 */
class FragmentLifecycleReceiver : LifecycleReceiverBase<LifecycleEvent>() {

    override fun onFragmentStarted(fm: FragmentManager, fragment: Fragment) {
        // Fragment classes lacking the Trackable annotation are flagged untracked; the event is
        // still built and dispatched, leaving filtering to the callback.
        val untracked = fragment::class.java.getAnnotation(Trackable::class.java) == null
        val event = LifecycleEvent(
            info = LifecycleHelper.fragmentInfo(fragment),
            identity = LifecycleHelper.fragmentIdentity(fragment)
        )
        // Throws if lifecycleReceiver was not assigned before fragments report.
        lifecycleReceiver.dispatch(event, untracked)
    }
}
