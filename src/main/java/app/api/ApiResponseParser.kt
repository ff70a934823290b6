/*
 * Turns a failed API answer into an ApiErrorResponse and never throws. A present error body is
 * read as UTF-8 and parsed with the shared Gson. Without one, a ShopResponse body supplies its own
 * errorMessage. Every other path yields the fixed internal error with code 10101: null input, an
 * unparsable or empty body, or any exception.
 */
package app.api

import com.google.common.base.Charsets
import com.google.gson.Gson
import com.google.gson.JsonParseException
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ApiErrorResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import app.datastore2.Logger2
import app.json.createGson
import app.net.ApiResponse
import java.io.InputStreamReader
import okhttp3.ResponseBody

/**
 * Built once by createGson; parseErrorResponse uses it, and every mapper below passes it to
 * ResponseParser.parse.
 */
val gson: Gson = createGson()

object ApiResponseParser {

@JvmStatic
fun createInternalErrorResponse(): ApiErrorResponse {
    val apiErrorResponse = ApiErrorResponse()
    apiErrorResponse.isSuccess = false
    apiErrorResponse.code = 10101
    apiErrorResponse.message = "Unexpected internal error occurred."
    return apiErrorResponse
}

@JvmStatic
fun parseErrorResponse(response: ApiResponse<*>?): ApiErrorResponse {
    try {
        if (response == null) {
            Logger2.logKeyValue("RestAuth", "response was null!")
            return createInternalErrorResponse()
        }

        // The body is fetched here but only consulted when there is no error body.
        val responseBody: Any? = response.body()

        val errorBody: ResponseBody? = response.errorBody()
        if (errorBody != null) {
            // The error body is peeked as UTF-8, so a later parse of the same answer reads it too.
            val errorBodyAsString = InputStreamReader(errorBody.source().peek().inputStream(), Charsets.UTF_8).readText()
            var apiErrorResponse: ApiErrorResponse? = null
            // Gson returns null for an empty body, so that case also reaches the null check below.
            try {
                apiErrorResponse = gson.fromJson(
                    errorBodyAsString,
                    ApiErrorResponse::class.java
                )
            } catch (e: JsonParseException) {
                // an unparsable body is reported below
            }

            // The raw body goes into a breadcrumb so the unparsable text can still be inspected
            // later.
            if (apiErrorResponse == null) {
                Logger2.logKeyValue("RestAuth", "Failed to parse api error body!")
                Logger2.logBreadcrumb("Rest Api response: $errorBodyAsString")
                return createInternalErrorResponse()
            }

            return apiErrorResponse
        } else if (responseBody is ShopResponse<*>) {
            return responseBody.errorMessage
        } else {
            Logger2.logKeyValue(
                "RestAuth",
                "Error body is null and response body is not a shop response!"
            )
            return createInternalErrorResponse()
        }
    } catch (e: Exception) {
        Logger2.logKeyValue("RestAuth", "Failed to parse error response: ${e.message}")
        Logger2.logException(e)
        return createInternalErrorResponse()
    }
}

}

/* ktlint-disable filename */
