/*
 * Maps a raw refreshAuthorisation answer to the model ApiResponse by recording a breadcrumb, then
 * delegating to ResponseParser.parse with gson.
 */
package app.api

import app.callbacks.ResultMapper
import app.datastore2.Logger2
import app.net.ApiResponse
import app.parse.ResponseParser

object RefreshAuthMapper : ResultMapper<ApiResponse<*>, app.model.ApiResponse> {
    override fun apply(refreshAuthResponse: ApiResponse<*>): app.model.ApiResponse {
        Logger2.logBreadcrumb("Processing refreshAuthorisation call")
        return ResponseParser.parse(refreshAuthResponse, gson)
    }
}
