/*
 * Defers one of five single-target actions by kind. These are: forwarding to
 * QueryInterceptorDatabase.D or ConstraintTrackingWorker.b, sending a new EventPayload(0) to a
 * dispatcher's callback, refreshing a sync controller with false, and a conditional call on a
 * FirebaseMessaging instance. Every kind value above 3 takes the messaging branch.
 */
package androidx.room

import androidx.work.impl.workers.ConstraintTrackingWorker
import callbacks.CallbackDispatcher
import callbacks.EventPayload
import com.google.firebase.messaging.FirebaseMessaging
import sync.SyncController

/** Runs one of several small tasks on [target]; [kind] selects which one. */
class WorkerTaskRunnable(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val queryInterceptorDatabase = target as QueryInterceptorDatabase
                QueryInterceptorDatabase.D(queryInterceptorDatabase)
            }
            1 -> {
                val constraintTrackingWorker = target as ConstraintTrackingWorker
                ConstraintTrackingWorker.b(constraintTrackingWorker)
            }
            2 -> {
                val dispatcher = target as CallbackDispatcher
                // A new payload is built on each run, so the callback never receives the same
                // instance twice.
                val eventPayload = EventPayload(0)
                dispatcher.callback.onPayload(eventPayload)
            }
            3 -> {
                val syncController = target as SyncController
                syncController.refresh(false)
            }
            else -> {
                val msgInstance = target as FirebaseMessaging
                // The branch calls e() only when the check through g returns true; otherwise the
                // run does nothing.
                if (msgInstance.g.b()) {
                    msgInstance.e()
                }
            }
        }
    }
}
