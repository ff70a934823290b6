/*
 * Enables badge and vibration; these only take effect before the channel is registered.
 */
package app.notification

import android.app.NotificationChannel

object NotificationChannelSettings {
    fun applyTo(channel: NotificationChannel) {
        channel.setShowBadge(true)
        channel.enableVibration(true)
    }
}
