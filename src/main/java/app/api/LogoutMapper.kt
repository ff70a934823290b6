/*
 * Maps a raw logoutByToken answer to the model ApiResponse by recording a breadcrumb, then
 * delegating to ResponseParser.parse with gson.
 */
package app.api

import app.callbacks.ResultMapper
import app.datastore2.Logger2
import app.net.ApiResponse
import app.parse.ResponseParser

object LogoutMapper : ResultMapper<ApiResponse<*>, app.model.ApiResponse> {
    override fun apply(logoutResponse: ApiResponse<*>): app.model.ApiResponse {
        Logger2.logBreadcrumb("Processing logoutByToken call")
        return ResponseParser.parse(logoutResponse, gson)
    }
}
