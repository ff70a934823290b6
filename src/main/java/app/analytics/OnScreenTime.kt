/*
 * Screen-time record holding a duration with its start and end times.
 */
package app.analytics

data class OnScreenTime(
    val duration: Long,
    val startTime: Long,
    val endTime: Long,
)
