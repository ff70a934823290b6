// Stand-in for the push SDK's geofence type (the SDK is not served). app.geofence.GeofenceGroup
// only holds a list of them; no member is called.
package geofencing

class Geofence
