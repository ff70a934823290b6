/*
 * Builds a new channel object on each call, with id "default" and default importance; this code
 * does not register it with the NotificationManager.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager

/** The app's one notification channel, which push messages are shown in. */
object NotificationChannels {
    const val DEFAULT_CHANNEL_ID = "default"

    fun create(): NotificationChannel =
        NotificationChannel(DEFAULT_CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT)
}
