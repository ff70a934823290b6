// Stand-in for the push SDK's clock (the SDK is not served by any registry): the current time that
// app.inapp.OverlayInAppPresenter reads.
package app.time

class TimestampProvider {
    fun currentTimestamp(): Long = System.currentTimeMillis()
}
