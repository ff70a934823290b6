/*
 * Inflates the privacy layout and finds the title, the info text and three buttons by id; the
 * private constructor leaves inflate as the only entry point.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/privacy: the consent texts and the three choices. */
class PrivacyBinding private constructor(
    val root: View,
    val title: TextView,
    val info: TextView,
    val agreement: Button,
    val settings: Button,
    val denyAll: Button,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PrivacyBinding {
            // With attachToParent true the returned view is parent, so the lookups run from
            // parent; any missing id throws NullPointerException through !!.
            val view = inflater.inflate(R.layout.privacy, parent, attachToParent)
            return PrivacyBinding(
                view,
                view.findViewById(R.id.title)!!,
                view.findViewById(R.id.info)!!,
                view.findViewById(R.id.agreement)!!,
                view.findViewById(R.id.settings)!!,
                view.findViewById(R.id.deny_all)!!,
            )
        }
    }
}
