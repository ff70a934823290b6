package app.api

import app.datastore2.Logger2

/**
 * Records the failed navigation request as a key-value entry, then logs the error itself.
 */
internal object NavigationErrorConsumer : ResponseCallback<Any> {
    override fun accept(error: Any) {
        val throwable = error as Throwable
        Logger2.logKeyValue("AmpApi", "Failed to request api/navigation")
        Logger2.logException(throwable)
    }
}
