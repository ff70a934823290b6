package app.api

import app.datastore2.Logger2

/**
 * Records which request failed as a key-value entry, then logs the error itself.
 */
internal object UpdateFavoritesErrorConsumer : ResponseCallback<Any> {
    override fun accept(error: Any) {
        val throwable = error as Throwable
        Logger2.logKeyValue("AmpApi", "Failed to request updateFavs")
        Logger2.logException(throwable)
    }
}
