// Stand-in for the push SDK's notification channel settings (the SDK is not served): what
// notification.NotificationChannelSource reads from each of the device's channels.
package channel

class ChannelInfo(
    val id: String,
    val importance: Int,
    val canBypassDnd: Boolean,
    val canShowBadge: Boolean,
    val shouldVibrate: Boolean,
    val shouldShowLights: Boolean
)
