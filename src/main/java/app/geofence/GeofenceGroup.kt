/*
 * Holds a group id, an optional wait interval and its geofences.
 */
package app.geofence

import geofencing.Geofence

data class GeofenceGroup(val id: String, val waitInterval: Double?, val geofences: List<Geofence>)
