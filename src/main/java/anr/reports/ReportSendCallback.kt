/*
 * Handles the backend's reply to a batched report upload. When the response has no error and its
 * JSON flag "success" is true, it deletes the file of every report it was constructed with, and
 * passes any other Throwable to FensaTix.report.
 */
package anr.reports

import anr.model.AnrReport
import app.fensatix.FensaTix
import app.network.ApiClient
import app.network.ApiResponse
import app.util.InstrumentUtils
import org.json.JSONException

class ReportSendCallback(
    val reports: List<AnrReport>
) : ApiClient.ApiCallback {

    override fun onResponse(response: ApiResponse) {
        if (FensaTix.isShielded(AnrReportSender::class.java)) return
        try {
            try {
                // If the JSON is null, the comparison with true is false and no files are deleted.
                // A missing or non-boolean "success" key throws JSONException.
                if (response.error == null && response.json?.getBoolean("success") == true) {
                    reports.forEach { InstrumentUtils.deleteFile(it.path) }
                }
            } catch (e: JSONException) {
                // a response without a readable "success" flag deletes nothing
            }
        } catch (t: Throwable) {
            FensaTix.report(AnrReportSender::class.java, t)
        }
    }
}
