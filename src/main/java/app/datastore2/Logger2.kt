/*
 * Sends diagnostics to logcat through Timber and, only when enabled (any build UrlHelper does not
 * mark as production), to Firebase Crashlytics as breadcrumbs, recorded exceptions and custom
 * keys. initLogging switches Crashlytics collection to match and records the default locale.
 */
package app.datastore2

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber
import java.util.Locale

object Logger2 {
    @JvmStatic
    fun initLogging() {
        // Plants a Timber tree that logs to logcat
        Timber.uprootAll()
        Timber.plant(Timber.DebugTree())

        val crashlytics : FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCrashlyticsCollectionEnabled(enabled)

        if (enabled) {
                FirebaseCrashlytics.getInstance().setCustomKey("Locale", Locale.getDefault().toString())
        }
    }

    @JvmField
    val enabled: Boolean = !UrlHelper.isProduction

    @JvmStatic
    fun logBreadcrumb(msg: String) {
        if (enabled) {
            FirebaseCrashlytics.getInstance().log(msg)
        }
    }

    @JvmStatic
    fun logException(t: Throwable?) {
        if (enabled) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            // A null throwable records nothing.
            t?.let { crashlytics.recordException(it) }
        }
    }

    @JvmStatic
    fun logKeyValue(key: String, value: String) {
        if (enabled) {
                FirebaseCrashlytics.getInstance().setCustomKey(key, value)
        }
    }
}
