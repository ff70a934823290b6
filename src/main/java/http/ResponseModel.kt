/*
 * Immutable HTTP response record holding the status, headers, cookies, optional body and
 * originating request. It rejects status codes outside 200..599 at construction and can parse its
 * body as JSON.
 */
package http

import org.json.JSONException
import org.json.JSONObject
import java.net.HttpCookie
import request.RequestModel

data class ResponseModel(
    val statusCode: Int,
    val message: String,
    val headers: Map<String, String>,
    val cookies: Map<String, HttpCookie>,
    val body: String?,
    val timestamp: Long,
    val requestModel: RequestModel
) {
    init {
        require(statusCode in 200..599) { "Status code must be between 2xx and 5xx!" }
    }

    /**
     * Returns null both when body is null and when the body is not a JSON object, for example a
     * JSON array.
     */
    fun bodyAsJson(): JSONObject? {
        return try {
            body?.let { JSONObject(it) }
        } catch (e: JSONException) {
            null
        }
    }

    companion object {
        /**
         * Copies every field but sets the status to 418, which still passes the 200..599 check in
         * init.
         */
        @JvmStatic
        fun asTeapotResponse(response: ResponseModel): ResponseModel = ResponseModel(
            statusCode = 418,
            message = response.message,
            headers = response.headers,
            cookies = response.cookies,
            body = response.body,
            timestamp = response.timestamp,
            requestModel = response.requestModel
        )
    }
}
