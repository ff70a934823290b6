package app.api

import app.datastore2.Logger2

/**
 * Logs the received error; a non-Throwable argument fails the cast.
 */
internal object ThrowableLogConsumer : ResponseCallback<Any> {
    override fun accept(throwable: Any) {
        Logger2.logException(throwable as Throwable)
    }
}
