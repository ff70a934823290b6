/*
 * Passes any throwable straight to Logger2.logException, with no request-specific context.
 */
package app.api

import app.callbacks.ResponseCallback
import app.datastore2.Logger2

object GenericErrorLogger : ResponseCallback<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger2.logException(throwable)
    }
}
