/*
 * Runnable that either sets up emoji metadata loading on a given executor (kind 0) or forwards an
 * error to a batched callback's listener (any other kind). Its three untyped arguments are cast
 * per kind.
 */
package app.task

import androidx.emoji2.text.EmojiCompatInitializer
import app.dispatch.BatchedResponseCallback
import java.util.concurrent.ThreadPoolExecutor

class DispatchTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> loadMetadata(
                first as EmojiCompatInitializer.b_2,
                second as androidx.emoji2.text.d_2.i_2,
                third as ThreadPoolExecutor
            )
            else -> notifyError(first as BatchedResponseCallback, second as String, third as Exception)
        }
    }
    private fun loadMetadata(
        loader: EmojiCompatInitializer.b_2,
        callback: androidx.emoji2.text.d_2.i_2,
        executor: ThreadPoolExecutor
    ) {
        try {
            val config = androidx.emoji2.text.a_2.a(loader.a)
                ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
            val metadataLoader = config.a as androidx.emoji2.text.g_2.b_2
            // The executor is stored while the loader's lock object is held.
            synchronized(metadataLoader.d) {
                metadataLoader.f = executor
            }
            config.a.a(androidx.emoji2.text.e_2(callback, executor))
        } catch (e: Throwable) {
            callback.a(e)
            executor.shutdown()
        }
    }
    private fun notifyError(owner: BatchedResponseCallback, id: String, cause: Exception) {
        // With no listener set, the error is dropped.
        owner.listener?.onError(id, cause)
    }
}
