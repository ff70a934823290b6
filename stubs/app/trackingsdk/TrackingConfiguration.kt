// Stand-in for the tracking SDK's configuration (the SDK is not served by any registry): the app sets
// its track ids and request settings; only the log level is read. The app names no track domain.
package app.trackingsdk

class TrackingConfiguration private constructor(builder: Builder) {
    val logLevel: TrackingLogger.Level = builder.logLevel

    fun isLoggingEnabled(): Boolean = logLevel != TrackingLogger.Level.NONE

    class Builder(trackIds: List<String>) {
        var logLevel = TrackingLogger.Level.BASIC
        var requestInterval = 15L
        var batchingEnabled = true
        var batchSize = 5000
        var automaticTracking = true
        var fragmentAutoTracking = true
        var activityAutoTracking = true

        fun build() = TrackingConfiguration(this)
    }
}
