// Stand-in for the in-app SDK's presenter (the SDK is not served by any registry): the one call
// that app.inapp.OverlayInAppPresenter makes. The SDK that shows overlays is not in the build, so
// nothing implements it.
package app.inapp

interface InAppPresenter {
    fun showOverlay(
        campaignId: String?,
        type: String?,
        locale: String?,
        extra: Any?,
        timestamp: Long,
        messageId: String?
    )
}
