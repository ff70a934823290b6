package anr.reports

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import anr.model.AnrReport
import app.fensatix.FensaTix
import app.reporting.ReportBuffer
import app.util.InstrumentUtils
import org.json.JSONArray
import java.util.concurrent.Executors

/**
 * Detects ANRs of this process and reports the main thread's stack trace.
 */
object AnrDetector {

    val appUid = Process.myUid()
    val scheduler = Executors.newSingleThreadScheduledExecutor()

    var lastStackTrace = ""

    val reportBuffer = ReportBuffer(2)

    /**
     * Single ANR scan:
     * reports a not-responding state of this process with the main thread's current stack trace.
     */
    fun checkForAnr(manager: ActivityManager) {
        // The scan does nothing while FensaTix has this class shielded; any Throwable thrown
        // inside is handed to FensaTix.report.
        if (FensaTix.isShielded(AnrDetector::class.java)) return
        try {
            // A null list means no process is in an error state, so the scan ends without
            // reporting.
            val processes = manager.processesInErrorState ?: return
            for (process in processes) {
                if (process.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) continue
                // Only NOT_RESPONDING entries whose uid matches this process's uid are considered.
                if (process.uid != appUid) continue

                // Capture current main-thread stack trace
                val mainThread = Looper.getMainLooper().thread
                val frames = JSONArray()
                for (element in mainThread.stackTrace) {
                    frames.put(element.toString())
                }
                // The frames are joined as a JSON array string, which also serves as the key for
                // duplicate detection.
                val stackTrace = frames.toString()

                // An unchanged stack trace is the same ongoing freeze; it is reported only once.
                if (stackTrace == lastStackTrace) {
                    continue
                }

                // A thread that InstrumentUtils does not treat as instrumented is skipped before
                // lastStackTrace is updated, so it never suppresses a later report.
                if (!InstrumentUtils.isInstrumentedThread(mainThread)) {
                    continue
                }
                // Stored before sending, so a failing send still marks this freeze as reported.
                lastStackTrace = stackTrace

                AnrReport.create(process.shortMsg, stackTrace).send()
            }
        } catch (t: Throwable) {
            FensaTix.report(AnrDetector::class.java, t)
        }
    }
}
