// Stand-in for the tracking SDK's lifecycle helper (the SDK is not served by any registry): the
// info and identity that app.lifecycle's receivers put into each LifecycleEvent, made from the
// screen's class and the values the receivers hand in.
package helper

import android.app.Activity
import androidx.fragment.app.Fragment

object LifecycleHelper {
    fun activityInfo(activity: Activity, untracked: Boolean, sessionId: String): Map<String, Any> =
        mapOf("name" to activity.javaClass.name, "untracked" to untracked, "sessionId" to sessionId)

    fun activityIdentity(activity: Activity): String = activity.javaClass.name

    fun fragmentInfo(fragment: Fragment): Map<String, Any> = mapOf("name" to fragment.javaClass.name)

    fun fragmentIdentity(fragment: Fragment): String = fragment.javaClass.name
}
