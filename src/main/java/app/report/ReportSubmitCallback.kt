/*
 * Handles the server reply to a report upload: when the reply has no error and its JSON has a true
 * success flag, the cache file of every entry in validReports is deleted.
 */
package app.report

import app.api.ApiClient
import app.api.ApiResponse
import app.util.InstrumentUtils
import org.json.JSONException

class ReportSubmitCallback(private val validReports: ArrayList<CacheEntry>) : ApiClient.ApiCallback {
    override fun onReportResult(response: ApiResponse) {
        try {
            if (response.error == null) {
                val json = response.json
                // A missing body or a false flag leaves every cache file in place.
                if (json?.getBoolean("success") == true) {
                    for (cacheEntry in validReports) {
                        InstrumentUtils.deleteCacheFile(cacheEntry.path)
                    }
                }
            }
        } catch (e: JSONException) {
        }
    }
}
