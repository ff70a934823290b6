/*
 * Wraps one of four unrelated actions in a Runnable, with kind choosing the branch. The three
 * untyped arguments are cast to that branch's types only when run() executes, so a wrong argument
 * type shows up then as a ClassCastException. Kind 0 forwards to QueryInterceptorDatabase.y. Kind
 * 1 logs an error and clears a dialog flag. Kind 2 finishes a login result callback. Every other
 * kind value resubmits a wrapped runnable to a delegating executor.
 */
package androidx.room

import android.os.Bundle
import core.CoreComponent
import core.CoreDependencies
import executors.DelegatingExecutor
import executors.ExecutorRegistry
import app.inapp.DialogShowTask
import iam.IamDialogManager
import logentry.CrashLog
import logging.LogLevel
import logging.Logger
import login.LoginFlow
import login.ResultCallbackBase
import sdk.SdkException
import wrap.WrappedRunnable

/** Runs one of several small tasks on its three arguments; [kind] selects which one. */
class ExecutorTaskRunnable(
    val target: Any,
    val second: Any?,
    val third: Any,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                QueryInterceptorDatabase.y(
                    target as QueryInterceptorDatabase,
                    second as String,
                    third as List<Any?>
                )
            }
            // Only this branch accepts a null second argument, and a null dialog task just skips
            // the show step. A null second argument in kind 2 or the executor branch makes the
            // cast throw.
            1 -> {
                val error = target as Exception
                val dialogTask = second as DialogShowTask?
                val innerIam = third as IamDialogManager

                val event = CrashLog(error, null)

                // Only log when the core dependencies have been set up
                if (CoreDependencies.Holder.container != null) {
                    val client = CoreComponent.instance().logHandler()
                    Logger.log(client, LogLevel.ERROR, event)
                }

                dialogTask?.showIamDialog()

                // inProgress is cleared whether or not a dialog task was given, after any logging
                // and showing.
                innerIam.inProgress = false
            }
            2 -> {
                val callback = target as ResultCallbackBase
                val request = second as LoginFlow.Request
                val bundle = third as Bundle

                // On success, complete gets the bundle and a null error. An SdkException raised
                // inside the try skips that path, and complete is called with a null bundle and
                // the exception instead.
                try {
                    callback.processValues(bundle, request)
                    callback.complete(request, bundle, null)
                } catch (exception: SdkException) {
                    callback.complete(request, null, exception)
                }
            }
            else -> {
                val multiplierExecutor = target as DelegatingExecutor
                val runnable = second as Runnable
                val abTestProvider = third as ExecutorRegistry.Entry

                // The wrapper goes to the executor's inner executor, so the original runnable runs
                // wherever that executor schedules it, not on this thread.
                val monitoredRunnable = WrappedRunnable(1, runnable, abTestProvider)
                multiplierExecutor.executor.execute(monitoredRunnable)
            }
        }
    }
}
