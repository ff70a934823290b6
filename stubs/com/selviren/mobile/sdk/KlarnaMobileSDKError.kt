// Stand-in for the payment SDK's error base type (com.selviren, not served by any registry): the
// name, message, fatality and session of an error that the SDK hands to the merchant.
package com.selviren.mobile.sdk

open class KlarnaMobileSDKError(
    open val name: String,
    open val message: String,
    open val isFatal: Boolean,
    open val sessionId: String?
)
