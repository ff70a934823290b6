/*
 * Pairs a geofence id with a TriggerType value.
 */
package app.geofence

import geofencing.TriggerType

data class TriggeringZenvotoGeofence(val geofenceId: String, val triggerType: TriggerType)
