/*
 * Login request body that adds user credentials, a device id and a recaptcha value to the device
 * fields passed to DeviceAuthBody. Gson writes deviceId under device_id. Equality, hashing and the
 * string form all combine these fields, and equality and hashing also include the parent's.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

import com.google.common.base.MoreObjects

import java.util.Arrays

import com.google.gson.annotations.SerializedName

class UserAuthBody(
    osVersion: String?,
    appVersionID: String?,
    appVersionName: String?,
    var username: String?,
    var password: String?,
    @field:SerializedName("device_id")
    var deviceId: String?,
    var recaptcha: String?,
) : DeviceAuthBody(osVersion, appVersionID, appVersionName) {

    /**
     * Set to android in every instance, so equals can skip it while hashCode still mixes it in.
     */
    val os: String = "android"

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // Exact class match, so a subclass instance never equals a UserAuthBody.
        if (o == null || UserAuthBody::class.java != o.javaClass) return false
        if (!super.equals(o)) return false
        val that = o as UserAuthBody
        return username == that.username && password == that.password &&
                deviceId == that.deviceId && recaptcha == that.recaptcha
    }

    override fun toString(): String {
        val helper = MoreObjects.toStringHelper(this)
        helper.add("username", username)
        helper.add("password", password)
        helper.add("device_id", deviceId)
        helper.add("recaptcha", recaptcha)
        helper.add("os", os)
        return helper.toString()
    }

    override fun hashCode(): Int {
        // Mixes the parent hash with this class's fields in a fixed order.
        return Arrays.hashCode(arrayOf(super.hashCode(), username, password, deviceId, recaptcha, os))
    }
}
