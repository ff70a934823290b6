/*
 * Event reporting the current offline queue size under a fixed name.
 */
package app.analytics

class OfflineQueueSizeEvent(queueSize: Int) : AnalyticsEvent2 {

    override val data: Map<String, Any> = mapOf(
        "queueSize" to queueSize
    )

    override val eventName: String
        get() = "log_offline_queue_size"
}
