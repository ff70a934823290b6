/*
 * Reports each EventTracker call as a MethodNotAllowedEvent tagged with the current user id, and
 * dispatches it through AnalyticsService with false as the second argument.
 */
package zenvoto.events

import app.analytics.MethodNotAllowedEvent
import app.login.UserSession
import zenvoto.callback.Completion
import app.geofence.TriggeringZenvotoGeofence as ZenvotoGeofence
import zenvoto.logging.AnalyticsService

class ZenvotoEventTracker : EventTracker {
    override fun trackGeofenceTriggered(triggeringZenvotoGeofences: List<ZenvotoGeofence>) {
        val params = mapOf("triggeringZenvotoGeofences" to triggeringZenvotoGeofences)
        // If UserSession.userId() returns null, !! throws NullPointerException before anything is
        // dispatched.
        val event = MethodNotAllowedEvent(
            UserSession.userId()!!,
            params
        )
        AnalyticsService.instance.dispatch(event, false)
    }

    override fun trackCompletion(completionListener: Completion?) {
        // The map holds false in place of the listener, and the listener is never called.
        val params = mapOf("completionListener" to false)
        val event = MethodNotAllowedEvent(
            UserSession.userId()!!,
            params
        )
        AnalyticsService.instance.dispatch(event, false)
    }
}
