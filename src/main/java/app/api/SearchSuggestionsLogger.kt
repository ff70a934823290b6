/*
 * Records a getSearchSuggestions breadcrumb for each result it receives; the ApiResult itself is
 * never read.
 */
package app.api

import app.callbacks.ResponseCallback
import app.datastore2.Logger2
import app.result.ApiResult

object SearchSuggestionsLogger : ResponseCallback<ApiResult> {
    override fun accept(result: ApiResult) {
        Logger2.logBreadcrumb("Processing getSearchSuggestions call")
    }
}
