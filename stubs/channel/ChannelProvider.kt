// Stand-in for the push SDK's source of the device's notification settings (the SDK is not
// served): the three values notification.NotificationChannelSource gives.
package channel

interface ChannelProvider {
    val channels: List<ChannelInfo>
    val zenMode: Int
    val isNotificationsEnabled: Boolean
}
