// Stand-in for ML Kit's BarcodeScanner client: its decoder, executor, task queue and closed state.
package detector

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import config.BarcodeScannerOptions
import telemetry.ClientLoggers
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class BarcodeDetector(
    options: BarcodeScannerOptions,
    val detectorImpl: BarcodeDetectorImpl,
    val executor: Executor,
    clientLogger: ClientLoggers,
) {
    val isClosed = AtomicBoolean(false)
    val taskQueue = TaskQueue()
    val cancellationSource = CancellationTokenSource()

    /** Runs each call on the executor; its task fails with the call's exception, or is cancelled. */
    class TaskQueue {
        fun <T> run(executor: Executor, callable: Callable<T>, token: CancellationToken): Task<T> {
            val source = TaskCompletionSource<T>(token)
            executor.execute {
                if (!token.isCancellationRequested) {
                    try {
                        source.trySetResult(callable.call())
                    } catch (e: Exception) {
                        source.trySetException(e)
                    }
                }
            }
            return source.task
        }
    }
}
