// Stand-in for the tracking SDK's lifecycle event (the SDK is not served). app.lifecycle's
// receivers build it from helper.LifecycleHelper's info and identity; the receiver base and its
// callback only hand it on.
package events

class LifecycleEvent(val info: Map<String, Any>, val identity: String)
