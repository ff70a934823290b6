/*
 * Receives the finished token request: a successful, non-null token goes to the push SDK, a null
 * one is dropped, and a failure's exception is only logged.
 */
package de.syritia.blaetterkatalog.customer.emp

import app.datastore2.Logger2
import app.push.PushSdk
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** Hands the Firebase token to the push SDK once the token request completes. */
class PushTokenListener : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            task.result?.let { PushSdk.getPush().setPushToken(it) }
        } else {
            Logger2.logException(task.exception)
        }
    }
}
