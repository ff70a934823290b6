/*
 * Properties are bound to JSON keys by @SerializedName, so deviceId comes from device_id and
 * salted_hash from saltedHash. The token fields and access_token fulfil AuthResponse, and
 * passkeyData is the only nullable one.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.AuthResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthPasskey
import com.google.gson.annotations.SerializedName

/**
 * Provides the JSON structure of the response to verifying a passkey registration.
 */
class VerifyRegisterPasskeyResponse(
    // tokens
    @SerializedName("expires_in")
    override var expires_in: Long,
    @SerializedName("scope")
    override var scope: String,
    @SerializedName("refresh_token")
    var refresh_token: String,
    @SerializedName("token_type")
    override var token_type: String,
    @SerializedName("device_id")
    var deviceId: String,
    @SerializedName("passkeyData")
    var passkeyData: UserAuthPasskey?,
    @SerializedName("version")
    var version: Long,
    // misc
    @SerializedName("saltedHash")
    var salted_hash: String

) : AuthResponse {
    /**
     * This stays uninitialized when the reply carries no access_token, and any read then throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("access_token")
    override lateinit var access_token: String
}
