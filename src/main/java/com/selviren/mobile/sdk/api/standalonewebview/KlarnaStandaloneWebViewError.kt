package com.selviren.mobile.sdk.api.standalonewebview

import com.selviren.mobile.sdk.KlarnaMobileSDKError

/**
 * Error when Klarna SDK is not available.
 *
 * @param name name of the error.
 * @param message message with more information.
 * @param isFatal whether the error is fatal or not.
 * @param sessionId optional sessionId.
 */
@Suppress("DataClassPrivateConstructor")
data class KlarnaStandaloneWebViewError private constructor(
    override val name: String,
    override val message: String,
    override val isFatal: Boolean,
    override val sessionId: String? = null
) : KlarnaMobileSDKError(name = name, message = message, isFatal = isFatal, sessionId = sessionId) {

    /**
     * The only public way to build this error, so name, message and isFatal are always the fixed
     * "SdkNotAvailable" values; only sessionId varies.
     */
    constructor(sessionId: String? = null) : this(
        name = "SdkNotAvailable",
        message = "Klarna SDK is not available at this moment. Please try again later.",
        isFatal = true,
        sessionId = sessionId
    )
}
