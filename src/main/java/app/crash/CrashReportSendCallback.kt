/*
 * After an upload, deletes the cached file of each report it was given, but only when the response
 * has no error and its JSON reports success as true.
 */
package app.crash

import network.ApiClient
import network.ApiResponse

import app.util.InstrumentUtils

import instrument.ReportData

import org.json.JSONException

class CrashReportSendCallback(
    private val validReports: List<ReportData>
) : ApiClient.ApiCallback {
    override fun onSendComplete(response: ApiResponse) {
        try {
            // A null jsonObject makes the comparison false, so the files stay; a JSONException
            // also leaves them.
            if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
                for (report in validReports) {
                    InstrumentUtils.deleteCacheFile(report.filename)
                }
            }
        } catch (e: JSONException) {}
    }

}
