/*
 * Maps a raw getAppData answer to the model ApiResponse by recording a breadcrumb, then delegating
 * to ResponseParser.parse with the shared gson.
 */
package app.api

import app.callbacks.ResultMapper
import app.datastore2.Logger2
import app.net.ApiResponse
import app.parse.ResponseParser

object AppDataMapper : ResultMapper<ApiResponse<*>, app.model.ApiResponse> {
    override fun apply(appDataResponse: ApiResponse<*>): app.model.ApiResponse {
        Logger2.logBreadcrumb("Processing getAppData call")
        return ResponseParser.parse(appDataResponse, gson)
    }
}
