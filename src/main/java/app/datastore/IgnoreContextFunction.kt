package app.datastore

import android.content.Context

// Accepts a context and does nothing.
object IgnoreContextFunction : (Context) -> Unit {
    /**
     * Used where a context callback is required but no action is wanted.
     */
    override fun invoke(context: Context) {}
}
