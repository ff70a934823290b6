/*
 * Adds four mutable token properties to EmpServerResponse; in Kotlin each is non-null, with
 * expires_in held as a Long.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

/**
 * Token fields shared by auth responses; the names mirror the JSON keys, so renaming them changes
 * the mapping.
 */
interface AuthResponse : EmpServerResponse {
    var access_token: String

    var expires_in: Long

    var scope: String

    var token_type: String
}
