package com.selviren.mobile.sdk.core.analytics.model.payload.checkout

import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

/**
 * Payload for "checkout" analytics event related to Checkout view detached event
 *
 * @param viewInstanceID `view instance id` of the previously attached checkout view
 */
internal data class CheckoutViewDetachedPayload(
    private val viewInstanceID: String?
) : AnalyticsPayload {
    /**
     * Same event name and key as the attached payload; the two are told apart only by which event
     * sends them.
     */
    override val eventName: String
        get() = "checkout"
    /**
     * A null id is kept as a null value under "instanceId".
     */
    override val payload: Map<String, String?>
        get() = mapOf("instanceId" to viewInstanceID)
}
