package app.locale

import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.view.View
import androidx.fragment.app.d0_2
import androidx.fragment.app.h_2
import androidx.work.ForegroundInfo
import androidx.work.impl.utils.WorkForegroundRunnable
import androidx.work.impl.utils.futures.SettableFuture
import app.fensatix.FensaTix
import com.facebook.login.widget.LoginButton
import sdkinternal.FetchedSettings
import threading.PriorityThreadConfig

/**
 * TaskRunnable — runs one of several deferred tasks on two slots:
 *
 * kind = 0  →  runs the inner runnable, then always calls exit() on the guard
 * kind = 1  →  completes the transition info, then logs the operation if verbose
 * kind = 2  →  WorkForegroundRunnable.a(worker, future)
 * kind = 3  →  shows the login button's settings content when enabled and visible
 * otherwise →  applies thread priority and policy, then runs the inner runnable
 */
class TaskRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {
    /**
     * Each branch casts target and argument for its kind; a mismatch throws ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val wrapper = target as LocaleManager.ExecutionGuard
                val inner = argument as Runnable
                // exit() runs in finally so the guard is released even when the inner runnable
                // throws.
                try {
                    inner.run()
                } finally {
                    wrapper.exit()
                }
            }
            1 -> {
                val phase = target as h_2.c_2
                val op = argument as d0_2.b_2
                // The operation is only stringified under verbose logging, so the cost is skipped
                // otherwise.
                phase.a()
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    op.toString()
                }
            }
            2 -> {
                val worker = target as WorkForegroundRunnable
                @Suppress("UNCHECKED_CAST")
                val future = argument as SettableFuture<ForegroundInfo>
                WorkForegroundRunnable.a(worker, future)
            }
            3 -> {
                val coreBtn = target as LoginButton
                val delta = argument as FetchedSettings?
                if (!FensaTix.isObjectCrashing(coreBtn) && delta != null) {
                    try {
                        // Hidden or gone buttons show nothing.
                        if (delta.enabled && coreBtn.getVisibility() == View.VISIBLE) {
                            coreBtn.h(delta.content)
                        }
                    } catch (e: Throwable) {
                        FensaTix.handleThrowable(coreBtn, e)
                    }
                }
            }
            else -> {
                val p = target as PriorityThreadConfig
                val inner = argument as Runnable
                // Priority and policy are set on the current thread before the inner runnable so
                // it runs under them.
                Process.setThreadPriority(p.priority)
                p.threadPolicy?.let { StrictMode.setThreadPolicy(it) }
                inner.run()
            }
        }
    }
}
