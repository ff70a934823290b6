// Stand-in for the payment SDK's analytics payload type (com.selviren, not served by any registry):
// an event's name and its key-value payload.
package com.selviren.mobile.sdk.core.analytics.model.payload

interface AnalyticsPayload {
    val eventName: String
    val payload: Map<String, String?>
}
