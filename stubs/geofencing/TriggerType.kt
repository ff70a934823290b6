// Stand-in for the push SDK's geofence trigger type (the SDK is not served).
// app.geofence.TriggeringZenvotoGeofence only holds one; no member is called.
package geofencing

enum class TriggerType
