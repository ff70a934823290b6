/*
 * Holds the geofence groups together with a refresh radius ratio.
 */
package app.geofence

data class GeofenceResponse(val geofenceGroups: List<GeofenceGroup>, val refreshRadiusRatio: Double)
