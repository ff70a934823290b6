package anr.reports

import anr.model.AnrReport
import anr.model.ReportFileFilter
import app.fensatix.FensaTix
import app.sdk.SdkState
import app.util.InstrumentUtils
import org.json.JSONArray
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Batch report sender.
 * Scans the report directory, sends up to 5 of the newest valid reports as one request,
 * and deletes all valid report files only after backend confirmation.
 */
object AnrReportSender {

    val isSending = AtomicBoolean(false)

    fun sendPendingReports() {
        if (FensaTix.isShielded(AnrReportSender::class.java)) return
        try {
            // A disabled SDK sends nothing and leaves the files in place.
            if (SdkState.isDisabled()) return

            // A missing directory or an empty listing gives an empty list, and the request is
            // still sent with an empty batch.
            val reports = InstrumentUtils.directory()?.listFiles(
                ReportFileFilter()
            )?.map {
                AnrReport.fromFile(it)
            }?.filter(AnrReport::isValid)
                ?.sortedWith(ReportTimestampComparator())
                .orEmpty()

            val batch = JSONArray()
            // Only the five newest reports go into the request, while the callback receives the
            // full list.
            reports.take(5).forEach { batch.put(it) }

            InstrumentUtils.sendInstruments("anr_reports", batch, ReportSendCallback(reports))
        } catch (t: Throwable) {
            FensaTix.report(AnrReportSender::class.java, t)
        }
    }
}
