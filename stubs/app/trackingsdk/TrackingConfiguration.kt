// Stand-in for the tracking SDK's configuration (the SDK is not served by any registry): the track
// ids and the request settings the app sets. The app names no track domain, so nothing is sent.
package app.trackingsdk

class TrackingConfiguration private constructor(builder: Builder) {
    val trackIds: List<String> = builder.trackIds
    val logLevel: TrackingLogger.Level = builder.logLevel
    val requestInterval: Long = builder.requestInterval
    val batchingEnabled: Boolean = builder.batchingEnabled
    val batchSize: Int = builder.batchSize
    val automaticTracking: Boolean = builder.automaticTracking
    val fragmentAutoTracking: Boolean = builder.fragmentAutoTracking
    val activityAutoTracking: Boolean = builder.activityAutoTracking

    fun isLoggingEnabled(): Boolean = logLevel != TrackingLogger.Level.NONE

    class Builder(val trackIds: List<String>) {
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
