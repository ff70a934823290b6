/*
 * Logger whose level decides whether a timestamp exists. At TIMED, each call stamps the current
 * date and time, and only logError writes, via Log.wtf under the tag "caldalin". At NONE the
 * timestamp stays null, so nothing is written. The warning, info and debug calls only refresh the
 * timestamp.
 */
package app.lifecycle

import android.util.Log

import java.text.DateFormat
import java.util.Date

import tracking.Logger

/**
 * builtin logging
 * @param level the loglevel
 */
class CaldalinLogger(level: Logger.LogLevel) : Logger {
    private var level = Logger.LogLevel.NONE
    /**
     * Uses the default locale's date and time style.
     */
    private val dateFormat = DateFormat.getDateTimeInstance()
    private var timestamp: String?

    init {
        this.level = level
        timestamp = when (this.level) {
            Logger.LogLevel.NONE -> null
            Logger.LogLevel.TIMED -> dateFormat.format(Date()).toString()
        }
    }

    override fun logError(message: String) {
        // The timestamp is refreshed first so the logged time is this call's, not that of
        // construction or the previous call.
        updateTimestamp()
        timestamp?.let { time ->
            Log.wtf("caldalin", "$time -> $message")
        }
    }

    override fun logWarning(message: String) {
        updateTimestamp()
    }

    override fun logInfo(message: String) {
        updateTimestamp()
    }

    override fun logDebug(message: String) {
        updateTimestamp()
    }

    private fun updateTimestamp() {
        timestamp = when (level) {
            Logger.LogLevel.NONE -> null
            Logger.LogLevel.TIMED -> {
                val date = Date()
                val dateString = dateFormat.format(date).toString()
                dateString
            }
        }
    }
}
