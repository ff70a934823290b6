/*
 * Logs a received error through Logger2 for every type except 1.
 */
package app.auth

import app.callbacks.ResponseCallback
import app.datastore2.Logger2

class ErrorHandler(private val type: Int) : ResponseCallback<Any> {
    override fun accept(response: Any) {
        // A null value is handed to the logger as it is.
        val throwable = response as Throwable?
        when (type) {
            0 -> Logger2.logException(throwable)
            // This variant ignores the error
            1 -> {
            }
            else -> Logger2.logException(throwable)
        }
    }
}
