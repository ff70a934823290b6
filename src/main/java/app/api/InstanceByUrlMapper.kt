/*
 * Maps a raw instanceByUrl answer to the model ApiResponse by recording a breadcrumb, then
 * delegating to ResponseParser.parse with gson.
 */
package app.api

import app.callbacks.ResultMapper
import app.datastore2.Logger2
import app.net.ApiResponse
import app.parse.ResponseParser

object InstanceByUrlMapper : ResultMapper<ApiResponse<*>, app.model.ApiResponse> {
    override fun apply(instanceByResponse: ApiResponse<*>): app.model.ApiResponse {
        Logger2.logBreadcrumb("Processing instanceByUrl call")
        return ResponseParser.parse(instanceByResponse, gson)
    }
}
