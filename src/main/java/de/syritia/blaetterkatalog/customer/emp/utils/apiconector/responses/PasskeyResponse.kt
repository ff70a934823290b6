/*
 * Pairs the passkey data read from the passkeyData key with a verified flag that defaults to
 * false.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.gson.annotations.SerializedName

class PasskeyResponse {

    @SerializedName("passkeyData")
    lateinit var passkeyObject: UserAuthPasskey

    @SerializedName("verified")
    var verified: Boolean = false

}
