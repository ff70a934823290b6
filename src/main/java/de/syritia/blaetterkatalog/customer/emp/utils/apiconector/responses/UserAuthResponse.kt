/*
 * Token response of a user authentication call that implements AuthResponse with access token,
 * expiry, token type and scope. It adds a version, refresh token, salted hash, device id and
 * optional passkey data. Gson fills each field from the key in its SerializedName annotation.
 * Equality, hashing and the string form cover every field except passkeyData.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.common.base.MoreObjects
import com.google.gson.annotations.SerializedName
import java.util.Arrays

class UserAuthResponse : AuthResponse {

    @SerializedName("version")
    var version: Long = 0

    /**
     * This property is lateinit and has no default, so reading it before Gson or a caller assigns
     * it throws UninitializedPropertyAccessException, and toString reads it too.
     */
    @SerializedName("access_token")
    override lateinit var access_token: String

    @SerializedName("expires_in")
    override var expires_in: Long = 0

    @SerializedName("token_type")
    override var token_type: String = ""

    @SerializedName("scope")
    override var scope: String = ""

    @SerializedName("refresh_token")
    var refresh_token: String = ""

    /**
     * The JSON key saltedHash differs from the property name salted_hash.
     */
    @SerializedName("saltedHash")
    var salted_hash: String = ""

    @SerializedName("device_id")
    var deviceId: String = ""

    /**
     * Null when the JSON has no passkeyData; not part of equals, hashCode or toString.
     */
    @SerializedName("passkeyData")
    var passkeyData: UserAuthPasskey? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as UserAuthResponse
        return version == that.version && expires_in == that.expires_in && access_token == that.access_token && token_type == that.token_type && scope == that.scope && refresh_token == that.refresh_token && salted_hash == that.salted_hash && deviceId == that.deviceId
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(
            arrayOf(
                version,
                access_token,
                expires_in,
                token_type,
                scope,
                refresh_token,
                salted_hash,
                deviceId,
            )
        )
    }

    override fun toString(): String {
        return MoreObjects.toStringHelper(this)
            .add("version", version)
            .add("access_token", access_token)
            .add("expires_in", expires_in)
            .add("token_type", token_type)
            .add("scope", scope)
            .add("refresh_token", refresh_token)
            .add("salted_hash", salted_hash)
            .add("device_id", deviceId)
            .toString()
    }
}
