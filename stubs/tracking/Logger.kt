// Stand-in for the tracking SDK's logger interface (the SDK is not served by any registry): the two
// levels and the four calls that app.lifecycle.CaldalinLogger implements.
package tracking

interface Logger {
    enum class LogLevel { NONE, TIMED }

    fun logError(message: String)
    fun logWarning(message: String)
    fun logInfo(message: String)
    fun logDebug(message: String)
}
