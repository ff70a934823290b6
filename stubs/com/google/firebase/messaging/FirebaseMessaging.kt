// Stand-in for Firebase Cloud Messaging's token API (not served by any registry here). No server
// can be reached, so the token is made on this device once and kept for the process.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private var storedToken: String? = null

    val token: Task<String>
        get() {
            // A new process gets a new token, whereas the FCM token survives restarts.
            val token = storedToken ?: UUID.randomUUID().toString().replace("-", "").also { storedToken = it }
            return Tasks.forResult(token)
        }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
