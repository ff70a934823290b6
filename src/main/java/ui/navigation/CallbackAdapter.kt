/*
 * Routes several callback interfaces to one wrapped object by casting `delegate` to the type each
 * method expects: NavController, BrowserFragment, String, d_2, ScheduledFuture or a one-argument
 * function. An instance only suits the methods whose cast matches its delegate; the others throw
 * ClassCastException.
 */
package ui.navigation

import G6.o_2
import R5.NavigationBarView
import W3.m_2
import android.view.MenuItem
import android.webkit.WebChromeClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import eventstore.d_2
import y0.NavController
import java.util.concurrent.ScheduledFuture

class CallbackAdapter(@JvmField val delegate: Any) :
    NavigationBarView.b_2,
    v4.b_2.a_2<Any?>,
    Q.b_2,
    OnCompleteListener<Any?>,
    OnSuccessListener<Any?>,
    m_2.a_2,
    d.b_2<Any?> {

    override fun a(menuItem: MenuItem): Boolean {
        val delegate = delegate as NavController

        return NavigationUi.navigateFromMenuItem(menuItem, delegate)
    }

    override fun b(result: Any?) {
        val delegate = delegate as BrowserFragment
        val activityResult = result as d.a_2

        // parseResult reads `a` as the result code and `b` as the intent; if no callback is set,
        // the URIs are dropped.
        val uris = WebChromeClient.FileChooserParams.parseResult(activityResult.a, activityResult.b)
        val callback = delegate.filePathCallback
        callback?.onReceiveValue(uris)
    }

    override fun c(enabled: Boolean) {
        val delegate = delegate as String

        // Nothing happens when disabled, any exception is swallowed, and `n` runs only when both
        // `b` and `c` are non-null.
        if (enabled) {
            try {
                val cacheEntry = c4.a_2(delegate)

                if (cacheEntry.b != null && cacheEntry.c != null) {

                    o_2.n(cacheEntry.a, cacheEntry.toString())
                }

            } catch (ignore: Exception) {
            }
        }
    }

    override fun execute(): Any? {
        val delegate = delegate as d_2

        return delegate.a()
    }

    override fun onComplete(task: Task<Any?>) {
        val delegate = delegate as ScheduledFuture<*>

        // Runs whether the task succeeds or fails, and passing false leaves a running future
        // uninterrupted.
        delegate.cancel(false)
    }

    override fun onSuccess(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        val delegate = delegate as Function1<Any?, Any?>

        delegate.invoke(result)
    }

}
