/*
 * Writes a key-value note naming the getFavs request first, then passes the throwable to
 * logException.
 */
package app.api

import app.callbacks.ResponseCallback
import app.datastore2.Logger2

object FavoritesErrorLogger : ResponseCallback<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger2.logKeyValue("AmpApi", "Failed to request api/User/getFavs")
        Logger2.logException(throwable)
    }
}
