/*
 * Holds the three authenticator-selection settings read from JSON, each field bound to the key
 * named in its SerializedName annotation.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.gson.annotations.SerializedName

data class AuthenticatorSelection(
    @SerializedName("residentKey")
    val residentKey: String,
    @SerializedName("userVerification")
    val userVerification: String,
    @SerializedName("requireResidentKey")
    val requireResidentKey: Boolean
)
