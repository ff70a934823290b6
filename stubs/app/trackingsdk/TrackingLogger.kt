// Stand-in for the tracking SDK's logger (the SDK is not served by any registry): its levels, and
// the errors reported to it, kept in order and written to the Android log.
package app.trackingsdk

import android.util.Log

object TrackingLogger {
    enum class Level { NONE, BASIC }

    val errors = ArrayList<String>()

    fun error(message: String) {
        errors.add(message)
        Log.e("Tracking", message)
    }
}
