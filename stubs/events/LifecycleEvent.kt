// Stand-in for the tracking SDK's lifecycle event (the SDK is not served). The built lifecycle
// receiver base and its callback only hand it on; no member is called.
package events

class LifecycleEvent
