/*
 * Bundles one of two deferred actions. The two public constructors fix kind to 0 or 1, so callers
 * cannot pair a kind with the wrong argument types. Kind 0 forwards the owner, the event name and
 * the argument array to QueryInterceptorDatabase.O. Kind 1 reads a JSON message and hands its
 * event to the in-app dialog's event handler for the current activity.
 */
package androidx.room

import android.app.Activity
import dialog.InAppDialog
import app.inapp.EventHandlerService
import org.json.JSONObject

/** Runs one of two small tasks; the constructor used selects which one. */
class JsonEventRunnable private constructor(
    val owner: Any,
    val eventName: String?,
    val payload: Any?,
    val kind: Int
) : Runnable {

    constructor(owner: QueryInterceptorDatabase, eventName: String?, args: Array<Any>?) : this(
        owner = owner,
        eventName = eventName,
        payload = args,
        kind = 0
    )

    constructor(owner: JSONObject, payload: InAppDialog, eventName: String?) : this(
        owner = owner,
        eventName = eventName,
        payload = payload,
        kind = 1
    )

    override fun run() {
        when (kind) {
            0 -> {
                QueryInterceptorDatabase.O(owner as QueryInterceptorDatabase, eventName, payload as Array<Any?>?)
            }
            else -> {
                val json = owner as JSONObject
                val inAppMessage = payload as InAppDialog

                // optJSONObject returns null when "payload" is missing or is not an object, so the
                // handler can receive a null payload.
                val payloadObj = json.optJSONObject("payload")
                val currentActivity: Activity? = inAppMessage.currentActivityProvider().activity()

                // The event is dropped without any notice when there is no event name, no current
                // activity, or no event handler.
                if (eventName != null && currentActivity != null) {
                    val eventHandlerService = inAppMessage.eventServiceDelegate.value as EventHandlerService
                    val eventHandler = eventHandlerService.getEventHandler()
                    eventHandler?.handleEvent(currentActivity, eventName, payloadObj)
                }
            }
        }
    }
}
