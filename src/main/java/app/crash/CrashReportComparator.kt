/*
 * Sorts crash reports newest timestamp first; a left-hand report with no timestamp sorts ahead,
 * and a right-hand one without a timestamp sorts ahead.
 */
package app.crash

import instrument.ReportData

class CrashReportComparator : Comparator<ReportData> {
    override fun compare(o1: ReportData, o2: ReportData): Int {
        if (o1.timestamp == null) {
            return -1
        }

        val item1 = o1.timestamp!!
        val item2 = o2.timestamp

        if (item2 == null) {
            return 1
        }

        // newer reports come first
        if (item2 < item1) {
            return -1
        }

        // Equal timestamps keep their relative order, since sortedWith is stable.
        return if (item2 == item1) {
            0
        } else {
            1
        }
    }
}
