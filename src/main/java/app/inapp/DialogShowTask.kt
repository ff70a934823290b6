/*
 * The four untyped fields mean different things depending on the method called. schedule reads
 * them as executor holder, callable and time unit. showIamDialog reads them as presenter, dialog
 * fragment and follow-up task. An instance filled for one role fails with ClassCastException in
 * the other, and DialogCreationTask builds the dialog-showing form.
 */
package app.inapp

import android.os.Handler
import androidx.fragment.app.FragmentActivity
import app.analytics.InAppLoadingTime
import app.callbacks.OnDialogShownTask
import app.iam.IamDialogFragment
import app.scheduling.ScheduledCallable
import app.scheduling.ScheduledExecutorHolder
import app.scheduling.ScheduledTaskFuture.Schedulable
import app.scheduling.ScheduledTaskFuture.ScheduleCallback
import java.util.concurrent.Callable
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

// Serves two roles: scheduling a delayed callable, or showing a loaded in-app dialog.
internal class DialogShowTask(
    val presenter: Any?,
    val dialog: Any?,
    val delayMillis: Long,
    val listener: Any?
) : Schedulable {

    override fun schedule(callback: ScheduleCallback): ScheduledFuture<*> {
        val executor = presenter as ScheduledExecutorHolder
        val task = dialog as Callable<*>
        val unit = listener as TimeUnit
        // In this role delayMillis is counted in the supplied unit, which need not be
        // milliseconds.
        return executor.executor.schedule(
            ScheduledCallable(executor, task, callback),
            delayMillis,
            unit
        )
    }

    fun showIamDialog() {
        val inApp = presenter as InAppPresenter
        val iamDialog = dialog as IamDialogFragment
        val onShown = listener as DialogShowTask?
        val activityProvider = inApp.activityProvider
        val activity = activityProvider.activity
        activity?.let {
            if (it is FragmentActivity) {
                val fm = it.supportFragmentManager
                // Does nothing if a fragment with this tag is already present, so this manager
                // never shows a second copy of the dialog.
                if (fm != null && fm.findFragmentByTag("MOBILE_ENGAGE_IAM_DIALOG_TAG") == null) {
                    val now = System.currentTimeMillis()
                    // Pairs the value passed in by the creator with the moment of showing, and
                    // stores it in the dialog's arguments for the fragment to read.
                    val loadingTime = InAppLoadingTime(delayMillis, now)
                    iamDialog.arguments?.putSerializable("loading_time", loadingTime)
                    // When K() returns true the dialog is not shown, but the shown callback below
                    // is still posted.
                    if (!fm.K()) {
                        iamDialog.showNow(fm, "MOBILE_ENGAGE_IAM_DIALOG_TAG")
                    }
                }
            }
        }
        (inApp.handlerExecutor.coreHandler.handler as Handler).post(OnDialogShownTask(1, onShown, inApp))
    }
}
