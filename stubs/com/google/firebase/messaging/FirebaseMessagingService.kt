// Stand-in for Firebase Cloud Messaging's service base class (not served by any registry here).
// No server can push to this device: a message or a new token reaches the app's service when a
// caller (a test) hands it in, as the messaging library does on the device.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
