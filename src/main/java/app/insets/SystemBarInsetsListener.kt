/*
 * Pads the view by the system bar insets on every insets pass, overwriting any earlier padding. It
 * returns the insets unconsumed so child views still receive them.
 */
package app.insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/** Keeps a screen drawn edge to edge clear of the status and navigation bars by padding it. */
class SystemBarInsetsListener : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }
}
