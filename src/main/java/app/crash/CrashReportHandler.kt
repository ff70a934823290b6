/*
 * Catches uncaught exceptions. If a throwable in the cause chain has a stack frame that
 * InstrumentUtils.isFacebookFrame accepts, it passes the exception to RegistrationListener and
 * saves a crash report, then hands the exception to the previous handler if one exists. The nested
 * uploader loads saved reports from the cache directory and keeps the valid ones, newest first. It
 * sends up to five of them and gives every valid report to CrashReportSendCallback.
 */
package app.crash

import registration.RegistrationListener

import app.util.InstrumentUtils

import facebook.SdkSettings

import instrument.ReportData
import instrument.ReportFileFilter

import org.json.JSONArray

import java.io.File

import kotlin.math.min

class CrashReportHandler(private val previousHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    companion object {
        var instance: CrashReportHandler? = null
        /**
         * One uploader is shared through the companion and created with it.
         */
        val uploader: CrashReportHandler.CrashReportUploader = CrashReportUploader()
    }
    override fun uncaughtException(t: Thread, e: Throwable) {
        var last: Throwable? = null
        // The loop ends when current is null or equals the throwable just checked, so a cause that
        // points to itself stops the walk.
        var current: Throwable? = e
        // walk the cause chain until a frame of the SDK is found
        while (current != null && current != last) {
            val stackTrace = current.stackTrace
            var known: Boolean = false
            var currentStack = stackTrace
            var length0 = stackTrace.size
            var index = 0
            while (index < length0) {
                val stackFrameElement = currentStack[index]
                if (InstrumentUtils.isFacebookFrame(stackFrameElement)) {
                    known = true
                    break
                }
                index++
            }
            if (known == true) {
                RegistrationListener.handleException(e)
                // The report is built from the outermost exception e, not from the cause that
                // matched, and break ensures at most one save per crash.
                ReportData.Builder.build(e, ReportData.Type.CrashReport).save()
                break
            }

            last = current
            current = current.cause
        }
        // This runs whether or not a report was saved, so the earlier handler still sees every
        // exception.
        if (previousHandler != null) {
            previousHandler.uncaughtException(t, e)
        }
    }

    class CrashReportUploader {
        fun sendCrashReports() {
            // When restricted, nothing is sent and no cached file is touched.
            if (SdkSettings.isReportingRestricted()) {
                return
            }

            val cacheDir = InstrumentUtils.getCacheDirectory()
            // A null directory or null listing becomes an empty array, so an empty JSONArray is
            // still sent.
            val reportFiles: Array<File> = cacheDir?.listFiles(ReportFileFilter()) ?: emptyArray<File>()
            val validReports = reportFiles.map { ReportData.Builder.load(it) }.filter { it.isValid() }.sortedWith(CrashReportComparator())
            val reportsToSend = JSONArray()
            // At most five entries are sent: with 8 valid reports, indexes 0 to 4 are the five
            // newest.
            for (i in 0 until min(validReports.size, 5)) {
                reportsToSend.put(validReports.get(i))
            }
            InstrumentUtils.sendInstruments(
                "crash_reports",
                reportsToSend,
                CrashReportSendCallback(validReports))
        }
    }
}
