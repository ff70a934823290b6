// Stand-in for the push SDK's event tracker interface (the SDK is not served): the two calls
// ZenvotoEventTracker implements.
package zenvoto.events

import app.geofence.TriggeringZenvotoGeofence
import zenvoto.callback.Completion

interface EventTracker {
    fun trackGeofenceTriggered(triggeringZenvotoGeofences: List<TriggeringZenvotoGeofence>)

    fun trackCompletion(completionListener: Completion?)
}
