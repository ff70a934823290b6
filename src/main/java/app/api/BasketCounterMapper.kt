/*
 * Maps a raw basket-counter answer to the model ApiResponse by recording a breadcrumb, then
 * delegating to ResponseParser.parse with gson.
 */
package app.api

import app.callbacks.ResultMapper
import app.datastore2.Logger2
import app.net.ApiResponse
import app.parse.ResponseParser

object BasketCounterMapper : ResultMapper<ApiResponse<*>, app.model.ApiResponse> {
    override fun apply(response: ApiResponse<*>): app.model.ApiResponse {
        Logger2.logBreadcrumb("Processing getBasketCounterResponse call")
        return ResponseParser.parse(response, gson)
    }
}
