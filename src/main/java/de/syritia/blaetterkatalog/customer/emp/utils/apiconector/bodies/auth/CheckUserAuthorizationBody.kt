package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth

import s7.b_2

/**
 * Request body that carries only an email address.
 */
data class CheckUserAuthorizationBody(
    @field:b_2("email") val email: String,
)
