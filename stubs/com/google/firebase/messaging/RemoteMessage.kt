// Stand-in for Firebase Cloud Messaging's received message (not served by any registry here):
// the message's data entries, as the messaging library hands them to the service.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(val bundle: Bundle) {
    /**
     * Reserved google. and gcm. keys are kept here, whereas Firebase's getData leaves them out.
     */
    val data: Map<String, String>
        get() = bundle.keySet().mapNotNull { key -> bundle.getString(key)?.let { key to it } }.toMap()
}
