/*
 * Generic app event that is always logged under one fixed name, carrying the caller's event name
 * and, when non-empty, its attributes.
 */
package app.analytics

class AppEvent(
    eventName: String,
    attributes: Map<String, String>?,
) : AnalyticsEvent2 {

    override val data: LinkedHashMap<String, Any> = linkedMapOf(
        "eventName" to eventName
    )

    override val eventName: String
        get() = "log_app_event"

    init {
        if (!attributes.isNullOrEmpty()) {
            data["eventAttributes"] = attributes
        }
    }
}
