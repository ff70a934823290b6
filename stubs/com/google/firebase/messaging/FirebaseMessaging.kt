// Stand-in for Firebase Cloud Messaging's token API (not served by any registry here). No server
// can be reached, so the token is made on this device once and kept for the process; a test may
// make the next request fail with failNextTokenRequest.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.IOException
import java.util.UUID

class FirebaseMessaging private constructor() {
    private var storedToken: String? = null
    var failNextTokenRequest = false

    val token: Task<String>
        get() {
            if (failNextTokenRequest) {
                failNextTokenRequest = false
                return Tasks.forException(IOException("SERVICE_NOT_AVAILABLE"))
            }
            val token = storedToken ?: UUID.randomUUID().toString().replace("-", "").also { storedToken = it }
            return Tasks.forResult(token)
        }

    fun deleteToken(): Task<Void> {
        storedToken = null
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
