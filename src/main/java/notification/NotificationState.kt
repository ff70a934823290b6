/*
 * Pairs the platform NotificationManager with the compat policy and defines value equality over
 * both plus the live notifications-enabled flag.
 */
package notification

import androidx.core.app.NotificationManagerCompat as NotificationPolicy
import android.app.NotificationManager
import java.util.Objects

class NotificationState(
    val notificationManager: NotificationManager,
    val policy: NotificationPolicy
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) {
            return false
        }

        other as NotificationState

        if (notificationManager != other.notificationManager) return false
        if (policy != other.policy) return false
        // The flag is read at call time, so equals and hashCode can give different results after
        // the user toggles notifications.
        if (policy.areNotificationsEnabled() !=
            other.policy.areNotificationsEnabled()
        ) return false
        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(
            notificationManager,
            policy,
            policy.areNotificationsEnabled()
        )
    }
}
