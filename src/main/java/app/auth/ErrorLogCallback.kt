/*
 * Accepts an error value; a null value throws NullPointerException at the non-null assertion.
 */
package app.auth

import app.callbacks.ResponseCallback
import app.datastore2.Logger2

class ErrorLogCallback : ResponseCallback<Any> {
    override fun accept(response: Any) {
        (response as Throwable?)!!.message
        if (Logger2.enabled) {
        }
    }
}
