/*
 * Maps a raw sendRatingFeedback answer to the model ApiResponse: a breadcrumb is recorded first,
 * then ResponseParser.parse runs with the shared gson.
 */
package app.api

import app.callbacks.ResultMapper
import app.datastore2.Logger2
import app.net.ApiResponse
import app.parse.ResponseParser

object SendRatingFeedbackMapper : ResultMapper<ApiResponse<*>, app.model.ApiResponse> {
    override fun apply(sendFeedbackResponse: ApiResponse<*>): app.model.ApiResponse {
        Logger2.logBreadcrumb("Processing sendRatingFeedback call")
        return ResponseParser.parse(sendFeedbackResponse, gson)
    }
}
