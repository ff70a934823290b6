/*
 * Maps a raw passkey-challenge answer to the model ApiResponse by recording a breadcrumb, then
 * delegating to ResponseParser.parse with gson.
 */
package app.api

import app.callbacks.ResultMapper
import app.datastore2.Logger2
import app.net.ApiResponse
import app.parse.ResponseParser

object PasskeyChallengeMapper : ResultMapper<ApiResponse<*>, app.model.ApiResponse> {
    override fun apply(passkeyResponse: ApiResponse<*>): app.model.ApiResponse {
        Logger2.logBreadcrumb("Processing passkeyChallenge call")
        return ResponseParser.parse(passkeyResponse, gson)
    }
}
