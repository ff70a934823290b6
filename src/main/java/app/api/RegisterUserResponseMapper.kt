package app.api

import app.datastore2.Logger2

/**
 * Casts the response to ApiResponse, logs a breadcrumb and returns what ResponseParser.parse
 * produces.
 */
internal object RegisterUserResponseMapper : ResultMapper<Any, Any> {
    override fun apply(response: Any): Any {
        val apiResponse = response as ApiResponse
        Logger2.logBreadcrumb("Processing registerUser call")
        return ResponseParser.parse(apiResponse)
    }
}
