/*
 * Builds an in-app dialog for one campaign from the presenter's factory and loads the HTML into
 * it, passing a DialogShowTask to run once loading completes. An exception thrown while creating
 * or loading is caught and handed to the core handler as a posted j_2 built from it.
 */
package app.inapp

import android.os.Handler
import androidx.room.j_2
import app.tracking.InAppEventTracker

internal class DialogCreationTask(
    val presenter: InAppPresenter,
    val campaignId: String,
    val messageId: String?,
    val type: String?,
    val locale: String?,
    val html: String,
    val delayMillis: Long
) : Runnable {

    /**
     * Never assigned, so the show task and the error task both receive null as their follow-up.
     */
    val onShown: DialogShowTask? = null

    override fun run() {
        try {
            val dialogFactory = presenter.dialogFactory
            val dialog = dialogFactory.createDialog(campaignId, messageId, type, locale)
            dialog.loadHtml(
                html,
                InAppEventTracker(campaignId, messageId, type),
                DialogShowTask(presenter, dialog, delayMillis, onShown)
            )
        } catch (e: Exception) {
            (presenter.handlerExecutor.coreHandler.handler as Handler).post(j_2(e, onShown, presenter, 1))
        }
    }
}
