package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth

import s7.b_2

/**
 * The username property is serialized under the "userEmail" key, and securityToken may be null.
 */
data class RegisterPasskeyBody(
    @field:b_2("userEmail") val username: String,
    val securityToken: String?
)
