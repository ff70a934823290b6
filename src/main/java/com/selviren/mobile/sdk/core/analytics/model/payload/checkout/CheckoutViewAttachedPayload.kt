package com.selviren.mobile.sdk.core.analytics.model.payload.checkout

import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

/**
 * Payload for "checkout" analytics event related to Checkout view attached event
 *
 * @param viewInstanceID `view instance id` of the attached checkout view
 */
internal data class CheckoutViewAttachedPayload(
    private val viewInstanceID: String?
) : AnalyticsPayload {
    /**
     * Shares the "checkout" event name with the detached payload, so only the event that carries
     * it tells attach from detach.
     */
    override val eventName: String
        get() = "checkout"
    /**
     * A null view instance id stays in the map as a null value rather than dropping the key.
     */
    override val payload: Map<String, String?>
        get() = mapOf("instanceId" to viewInstanceID)
}
