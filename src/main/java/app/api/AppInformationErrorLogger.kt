/*
 * Passes every failed app-information throwable straight to Logger2.logException, adding no
 * context.
 */
package app.api

import app.callbacks.ResponseCallback
import app.datastore2.Logger2

object AppInformationErrorLogger : ResponseCallback<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger2.logException(throwable)
    }
}
