// Stand-in for the in-app SDK's activity lifecycle action type (the SDK is not served by any
// registry): the members that app.inapp.OverlayInAppPresenter implements.
package app.lifecycle

import android.app.Activity

interface DisplayableMessage {
    fun show(activity: Activity)

    val priority: Int
    val suppressed: Boolean
    val displayMode: DisplayMode

    enum class DisplayMode { RESUME }
}
