/*
 * Passes every failed call's throwable straight to Logger2.logException, adding no context.
 */
package app.api

import app.callbacks.ResponseCallback
import app.datastore2.Logger2

object AppDataErrorLogger : ResponseCallback<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger2.logException(throwable)
    }
}
