// Stand-in for the tracking SDK's logger settings (the SDK is not served by any registry).
package app.trackingsdk

object TrackingLogger {
    enum class Level { NONE, BASIC }
}
