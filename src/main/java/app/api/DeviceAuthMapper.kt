/*
 * Maps a raw authoriseDevice answer to the model ApiResponse by recording a breadcrumb, then
 * delegating to ResponseParser.parse with gson.
 */
package app.api

import app.callbacks.ResultMapper
import app.datastore2.Logger2
import app.net.ApiResponse
import app.parse.ResponseParser

object DeviceAuthMapper : ResultMapper<ApiResponse<*>, app.model.ApiResponse> {
    override fun apply(deviceAuthResponse: ApiResponse<*>): app.model.ApiResponse {
        Logger2.logBreadcrumb("Processing authoriseDevice call")
        return ResponseParser.parse(deviceAuthResponse, gson)
    }
}
