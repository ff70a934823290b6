/*
 * Extends AuthBody with a refresh token, a device id and a fixed os value of android. The init
 * block stores grant_type in the inherited field, which the overridden accessors then read and
 * write. equals, hashCode and toString combine these fields with the AuthBody state.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

import androidx.annotation.Keep
import com.google.common.base.MoreObjects
import java.util.Arrays
import com.google.gson.annotations.SerializedName

@Keep
class RefreshAuthBody(grant_type: String?, refresh_token: String?, deviceId: String?) : AuthBody()
{
    /**
     * Serialized as device_id, while refresh_token keeps its property name.
     */
    @field:SerializedName("device_id")
    var deviceId: String? = deviceId
    var refresh_token: String? = refresh_token
    val os: String

    init {
        os = "android"
        this.grant_type = grant_type
    }

    override fun getGrant_type(): String
    {
        return grant_type
    }

    override fun setGrant_type(grant_type: String)
    {
        this.grant_type = grant_type
    }

    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        // Requires an exact class match, so no subclass instance is ever equal to a
        // RefreshAuthBody; os is not compared because it is always android.
        if (other == null || RefreshAuthBody::class.java != other.javaClass) return false
        if (!super.equals(other)) return false
        val that = other as RefreshAuthBody
        return refresh_token == that.refresh_token && deviceId == that.deviceId
    }

    override fun hashCode(): Int
    {
        return Arrays.hashCode(arrayOf<Any?>(super.hashCode(), refresh_token, deviceId, os))
    }

    override fun toString(): String
    {
        val sb = MoreObjects.toStringHelper(this)
        sb.add("device_id", deviceId)
        sb.add("refresh_token", refresh_token)
        sb.add("os", os)
        return sb.toString()
    }
}
