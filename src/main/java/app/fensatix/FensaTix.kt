/*
 * Keeps a weakly held set of objects reported as crashed, so isShielded answers true for them
 * until they are garbage collected. When crash reporting is also on, each report is recorded and
 * sent as an error event.
 */
package app.fensatix

import app.config.ShieldFeatures
import app.errors.ErrorReporter
import app.reports.ErrorEvents
import java.util.Collections
import java.util.WeakHashMap

object FensaTix {

    @JvmField
    var enabled = false

    @JvmField
    val crashedObjects: MutableSet<Any?> =
        Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun reportCrash(o: Any, throwable: Throwable?) {
        // Reports made before enabled is set are dropped completely: they are neither remembered
        // nor sent.
        if (!enabled) return

        crashedObjects.add(o)

        if (ShieldFeatures.isCrashReportingEnabled()) {
            ErrorReporter.record(throwable)
            ErrorEvents.Builder.forError(
                throwable,
                ErrorEvents.Type.FensaTix
            ).send()
        }
    }

    @JvmStatic
    fun isShielded(o: Any): Boolean {
        return crashedObjects.contains(o)
    }
}
