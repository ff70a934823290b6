/*
 * Passkey registration body; Gson writes username under userEmail, and securityToken may be null.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth

import com.google.gson.annotations.SerializedName

data class RegisterPasskeyBody(
    @field:SerializedName("userEmail") val username: String,
    val securityToken: String?
)
