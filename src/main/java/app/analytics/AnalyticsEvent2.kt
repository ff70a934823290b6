/*
 * Contract for analytics events: a fixed event name plus a data payload.
 */
package app.analytics

interface AnalyticsEvent2 {
    val eventName: String
    val data: Map<String, Any>
}
