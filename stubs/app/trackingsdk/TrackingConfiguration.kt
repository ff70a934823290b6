// Stand-in for the tracking SDK's configuration (the SDK is not served by any registry): the track
// ids and the sending settings the app sets. trackDomain is where requests go; while it is null
// the requests stay queued.
package app.trackingsdk

class TrackingConfiguration private constructor(builder: Builder) {
    val trackIds: List<String> = builder.trackIds
    val trackDomain: String? = builder.trackDomain
    val logLevel: TrackingLogger.Level = builder.logLevel
    val requestInterval: Long = builder.requestInterval
    val batchingEnabled: Boolean = builder.batchingEnabled
    val batchSize: Int = builder.batchSize
    val automaticTracking: Boolean = builder.automaticTracking
    val fragmentAutoTracking: Boolean = builder.fragmentAutoTracking
    val activityAutoTracking: Boolean = builder.activityAutoTracking

    class Builder(val trackIds: List<String>) {
        var trackDomain: String? = null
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
