/*
 * A queued displayable message that, when shown, asks the wrapped InAppPresenter to show an
 * overlay for its stored campaign. The timestamp is taken at showing time, not when the message
 * was created.
 */
package app.inapp

import android.app.Activity
import app.lifecycle.DisplayableMessage
import app.time.TimestampProvider

internal class OverlayInAppPresenter(
    val overlayInAppPresenter: InAppPresenter,
    val campaignId: String?,
    val messageId: String?,
    val type: String?,
    val locale: String?,
    val timestampProvider: TimestampProvider
) : DisplayableMessage {

    override fun show(activity: Activity) {
        val timeStamp = timestampProvider.currentTimestamp()
        overlayInAppPresenter.showOverlay(
            campaignId,
            type,
            locale,
            null,
            timeStamp,
            messageId
        )
    }

    /**
     * Higher than the 200 used by ResumeInAppPresenter; both use RESUME display mode.
     */
    override val priority = 900
    override val suppressed = false
    override val displayMode = DisplayableMessage.DisplayMode.RESUME
}
