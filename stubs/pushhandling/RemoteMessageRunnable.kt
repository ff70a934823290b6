// Stand-in for the push / in-app SDK's message task (the SDK is not served by any registry): run on
// the SDK's core handler, it hands the received message's data to the SDK, which shows it.
package pushhandling

import android.content.Context
import app.push.PushSdk
import com.google.firebase.messaging.RemoteMessage

class RemoteMessageRunnable(val kind: Int, val context: Context, val remoteMessage: RemoteMessage) : Runnable {
    override fun run() {
        PushSdk.getPush().handleMessage(context, remoteMessage.data)
    }
}
