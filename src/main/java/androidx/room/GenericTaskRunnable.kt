/*
 * Defers one of five small actions, chosen by kind, on a single untyped target that is cast inside
 * its branch. Kind 2 accepts a null target and then does nothing. In every other branch a null
 * target makes the cast throw. Any kind value outside 0 to 3 takes the final bind-request branch.
 */
package androidx.room

import callbacks.CallbackDispatcher
import callbacks.Signal
import app.fensatix.FensaTix
import guarded.GuardedTask
import messaging.BoundServiceConnection

/** Runs one of several small tasks on [target]; [kind] selects which one. */
class GenericTaskRunnable(
    val target: Any?,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                QueryInterceptorDatabase.n(target as QueryInterceptorDatabase)
            }
            1 -> {
                val dispatcher = target as CallbackDispatcher
                val bundle = Signal()
                // A new Signal is created for each run, so separate runs never pass the callback
                // the same instance.
                dispatcher.callback.onSignal(bundle)
            }
            2 -> {
                val functionRunnable = target as Runnable?
                functionRunnable?.run()
            }
            3 -> {
                val guardedTask = target as GuardedTask
                // While GuardedTask is shielded, the task is skipped entirely. Otherwise any
                // Throwable from perform is reported instead of propagating out of run().
                if (!FensaTix.isShielded(GuardedTask::class.java)) {
                    try {
                        guardedTask.perform()
                    } catch (e: Throwable) {
                        FensaTix.reportCrash(GuardedTask::class.java, e)
                    }
                }
            }
            else -> {
                val bindRequest = target as BoundServiceConnection.BindRequest
                bindRequest.intent.getAction()
                // Completes the request's task source with a null result.
                bindRequest.taskSource.trySetResult(null)
            }
        }
    }
}
