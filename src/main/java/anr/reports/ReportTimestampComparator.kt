/*
 * Orders reports so the sender can take the newest ones for a batch. A shielded call or a caught
 * Throwable returns 0, which treats the two reports as equal.
 */
package anr.reports

import anr.model.AnrReport
import app.fensatix.FensaTix
import java.util.Comparator

/**
 * Timestamp ordering (newest first); a report without a timestamp comes before the others.
 */
class ReportTimestampComparator : Comparator<AnrReport> {

    override fun compare(a: AnrReport, b: AnrReport): Int {
        if (FensaTix.isShielded(AnrReportSender::class.java)) return 0
        try {
            // A missing timestamp on a puts a first, even when b has no timestamp either.
            val prev = a.timestamp ?: return -1

            val next = b.timestamp ?: return 1

            // Example: prev 100 and next 200 give 1, so the older a sorts after b.
            return when {
                next > prev -> 1
                next == prev -> 0
                else -> -1
            }
        } catch (t: Throwable) {
            FensaTix.report(AnrReportSender::class.java, t)
        }
        return 0
    }
}
