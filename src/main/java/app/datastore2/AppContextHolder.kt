/*
 * Process-wide holder whose instance starts as null and can be reassigned; callers must check for
 * null until some code sets it.
 */
package app.datastore2

import android.content.Context

/** Holds the application context for code that has no context of its own. */
class AppContextHolder(val context: Context) {
    companion object {
        @JvmStatic
        var instance: AppContextHolder? = null
    }
}
