/*
 * Turns each activity start into a LifecycleEvent carrying the current session id and passes it to
 * lifecycleReceiver, flagged untracked when the activity class lacks Trackable.
 */
package app.lifecycle

import android.app.Activity
import events.LifecycleEvent
import helper.LifecycleHelper
import tracking.Trackable

class ActivityStartReceiver : LifecycleReceiverBase<LifecycleEvent>() {
    /**
     * Must be assigned before the first activity start, or the lateinit read throws.
     */
    lateinit var sessionStore: SessionStore

    override fun onActivityStarted(activity: Activity) {
        val untracked = activity::class.java.getAnnotation(Trackable::class.java) == null
        val event = LifecycleEvent(
            info = LifecycleHelper.activityInfo(activity, untracked, sessionStore.getSessionId()),
            identity = LifecycleHelper.activityIdentity(activity)
        )
        lifecycleReceiver.dispatch(event, untracked)
    }
}
