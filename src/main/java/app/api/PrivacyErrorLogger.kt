/*
 * Unlike the object loggers, each instance carries privacyInfo, which is written into a key-value
 * note before the throwable is logged.
 */
package app.api

import app.callbacks.ResponseCallback
import app.datastore2.Logger2

class PrivacyErrorLogger(val privacyInfo: String) : ResponseCallback<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger2.logKeyValue("AmpApi", "Failed to request privacy information for $privacyInfo")
        Logger2.logException(throwable)
    }
}
