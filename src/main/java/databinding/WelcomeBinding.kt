/*
 * Wraps a welcome layout's root and its button; bind throws a NullPointerException when
 * R.id.button is missing.
 */
package databinding

import android.view.View
import android.widget.Button
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/welcome. */
class WelcomeBinding private constructor(val root: View, val button: Button) {
    companion object {
        fun bind(view: View) = WelcomeBinding(view, view.findViewById(R.id.button)!!)
    }
}
