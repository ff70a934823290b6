/*
 * Adapts a NotificationState to ChannelProvider by reading the platform notification manager and
 * compat policy on every property access, so no value is cached. Two sources are equal exactly
 * when their states are equal.
 */
package notification

import channel.ChannelInfo
import channel.ChannelProvider
import androidx.core.app.NotificationManagerCompat as NotificationPolicy
import java.util.Objects

class NotificationChannelSource(val state: NotificationState) : ChannelProvider {

    override val channels: ArrayList<ChannelInfo>
        get() = ArrayList<ChannelInfo>().apply {
            // Each access builds a new list copying six settings from every current channel; with
            // no channels the list is empty.
            state.notificationManager.notificationChannels.forEach { channel ->
                add(
                    ChannelInfo(
                        id = channel.id,
                        importance = channel.importance,
                        canBypassDnd = channel.canBypassDnd(),
                        canShowBadge = channel.canShowBadge(),
                        shouldVibrate = channel.shouldVibrate(),
                        shouldShowLights = channel.shouldShowLights()
                    )
                )
            }
        }

    /**
     * Reports the current interruption filter as the zen mode.
     */
    override val zenMode: Int get() = state.notificationManager.currentInterruptionFilter

    override val isNotificationsEnabled: Boolean
        get() = state.policy.areNotificationsEnabled()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) {
            return false
        }

        other as NotificationChannelSource

        return state == other.state
    }

    override fun hashCode(): Int {
        return Objects.hash(state)
    }

}
