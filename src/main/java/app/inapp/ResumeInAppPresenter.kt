/*
 * A displayable message whose show step only defers work to the core handler thread. It fetches
 * the handler executor from the ZenvotoComponent singleton and posts a g_2 task there, so the real
 * work runs later on that thread rather than inside show.
 */
package app.inapp

import android.app.Activity
import android.os.Handler
import androidx.room.g_2
import app.di.ZenvotoComponent
import app.event.EventServiceInternal
import app.lifecycle.DisplayableMessage
import app.prefs.ContactTokenStorage

internal class ResumeInAppPresenter(
    val eventServiceInternal: EventServiceInternal,
    val contactTokenStorage: ContactTokenStorage<String>
) : DisplayableMessage {

    override fun show(activity: Activity) {
        val handlerExecutor = ZenvotoComponent.getInstance().handlerExecutor
        val coreHandler = handlerExecutor.coreHandler
        // The posted task gets this presenter and the handler holder it runs on.
        (coreHandler.handler as Handler).post(g_2(1, this, handlerExecutor))
    }

    /**
     * Lower than the 900 used by OverlayInAppPresenter.
     */
    override val priority = 200
    override val suppressed = false
    override val displayMode = DisplayableMessage.DisplayMode.RESUME
}
