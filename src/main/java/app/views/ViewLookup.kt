/*
 * Wraps a library lookup in one static entry point that Java and Kotlin callers share.
 */
package app.views

import android.view.View
import androidx.viewbinding.ViewBindings

/** The view lookup the hand-written bindings use, by id below a root (the view binding runtime's findChildViewById). */
object ViewLookup {
    @JvmStatic
    fun findChildViewById(view: View, id: Int): View? = ViewBindings.findChildViewById(view, id)
}
