/*
 * Request body that Gson serializes to a single email field.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth

import com.google.gson.annotations.SerializedName

data class CheckUserAuthorizationBody(
    @field:SerializedName("email") val email: String,
)
