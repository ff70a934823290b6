/*
 * Runs one of five actions chosen by kind, casting both untyped arguments inside each branch. The
 * first forwards an invalidation callback. The second queues a lifecycle message and runs the
 * queue once an activity exists. The third turns a geofence trigger into internal trigger entries
 * plus one status event per geofence. The fourth loads app settings. The last queries settings for
 * a login button and hands the result to the UI thread. Every kind value above 3 takes that last
 * branch.
 */
package androidx.room

import android.app.Activity
import appsettings.AppSettingsManager
import com.facebook.login.widget.LoginButton
import di.ZenvotoComponent
import geofence.GeofenceEventHandler
import lifecycleaction.DisplayableMessage
import lifecycleaction.LifecycleActionHandler
import location.GeofenceTriggerEvent
import app.analytics.StatusEvent
import logging.Logger
import model.TriggeringGeofence
import app.locale.TaskRunnable
import trigger.TriggerType
import util.Logger2

/** Runs one of several small tasks on [target] and [argument]; [kind] selects which one. */
class GeofenceEventRunnable(
    val kind: Int,
    val target: Any,
    val argument: Any
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val multiInstanceInvalidationClient = target as MultiInstanceInvalidationClient
                val strArr = argument as Array<String>
                `MultiInstanceInvalidationClient$callback$1`.b(multiInstanceInvalidationClient, strArr)
            }
            1 -> {
                val handler = target as LifecycleActionHandler
                val displayableMessage = argument as DisplayableMessage
                val viewProvider = handler.activityProvider
                val currentActivity: Activity? = viewProvider.currentActivity()

                val pendingActions = handler.pendingActions
                // The message is appended before the activity check, so with no current activity
                // it stays queued for a later run. When an activity exists, every queued message
                // runs against it in insertion order, and the list is cleared only after all of
                // them have executed.
                pendingActions.add(displayableMessage)
                // Pending actions only run once an activity is available
                if (currentActivity != null) {
                    for (action in pendingActions) {
                        action.execute(currentActivity)
                    }
                    pendingActions.clear()
                }
            }
            2 -> {
                val geofenceEventHandler = target as GeofenceEventHandler
                val geofenceResult = argument as GeofenceTriggerEvent

                val geofenceInternal = ZenvotoComponent.get().geofenceInternal()

                val geofences = geofenceResult.triggeringGeofences
                // A null triggeringGeofences list becomes an empty list. That empty list is still
                // passed to onGeofenceTriggered, and no status events are logged.
                val mappedGeofences: List<TriggeringGeofence> = if (geofences != null) {
                    val mappedList = ArrayList<TriggeringGeofence>(geofences.size)
                    for (geofence in geofences) {
                        val geofenceId = geofence.requestId
                        val rawType = geofenceResult.transitionType
                        // A raw transition of 1 maps to ENTER, 2 to EXIT and 4 to DWELLING. Any
                        // other value, such as 0 or 3, falls back to ENTER. All geofences in one
                        // event share the event's single transition type.
                        val enumType = when (rawType) {
                            1 -> TriggerType.ENTER
                            2 -> TriggerType.EXIT
                            4 -> TriggerType.DWELLING
                            else -> TriggerType.ENTER
                        }
                        mappedList.add(TriggeringGeofence(geofenceId, enumType))
                    }
                    mappedList
                } else {
                    emptyList()
                }
                geofenceInternal.onGeofenceTriggered(mappedGeofences)

                // Tracking events
                for (geofenceConverted in mappedGeofences) {
                    // Each mapped geofence gets its own status event with triggerType and
                    // geofenceId properties. For example, an event with three triggering geofences
                    // logs three status events after the one onGeofenceTriggered call.
                    val pairs = arrayOf(
                        "triggerType" to geofenceConverted.triggerType,
                        "geofenceId" to geofenceConverted.geofenceId
                    )
                    val properties = mapOf(*pairs)

                    val logContext = Logger2.getCallerMethodName()
                    val serviceClass = GeofenceEventHandler::class.java

                    val statusEvent = StatusEvent(serviceClass, logContext, emptyMap(), properties)
                    Logger.Companion.logStatus(statusEvent, false)
                }
            }
            3 -> {
                val settingsTask = target as AppSettingsManager.SettingsTask
                settingsTask.load()
            }
            else -> {
                val localFacebookId = target as String
                val localLoginButton = argument as LoginButton
                // The settings query runs on whatever thread executes this runnable. Only the
                // follow-up work, carrying the button and the result, moves to the UI thread.
                val result = AppSettingsManager.querySettings(localFacebookId, false)

                val activity = localLoginButton.getActivity()
                // Activity.runOnUiThread runs the task at once if this is already the UI thread,
                // and posts it to the UI thread otherwise.
                activity.runOnUiThread(TaskRunnable(3, localLoginButton, result))
            }
        }
    }
}
