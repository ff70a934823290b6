package app.api

import app.datastore2.Logger2

/**
 * Records the failed navigation request, logs the error, and returns false as the fallback result.
 */
internal object NavigationErrorLogger : ResultMapper<Throwable, Boolean> {
    override fun apply(error: Throwable): Boolean {
        val throwable = error as Throwable
        Logger2.logKeyValue("AmpApi", "Failed to request api/navigation")
        Logger2.logException(throwable)
        return false
    }
}
