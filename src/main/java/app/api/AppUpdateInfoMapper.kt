/*
 * Maps a raw appUpdateInformation answer to the model ApiResponse: a breadcrumb is recorded first,
 * then ResponseParser.parse runs with the shared gson.
 */
package app.api

import app.callbacks.ResultMapper
import app.datastore2.Logger2
import app.net.ApiResponse
import app.parse.ResponseParser

object AppUpdateInfoMapper : ResultMapper<ApiResponse<*>, app.model.ApiResponse> {
    override fun apply(appUpdateInformationResponse: ApiResponse<*>): app.model.ApiResponse {
        Logger2.logBreadcrumb("Processing appUpdateInformation call")
        return ResponseParser.parse(appUpdateInformationResponse, gson)
    }
}
