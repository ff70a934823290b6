/*
 * Inflates the locale prompt and finds its skip and confirm buttons, passing parent and
 * attachToParent straight to LayoutInflater.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/locale_prompt. */
class LocalePromptBinding private constructor(val root: View, val skipButton: Button, val confirmButton: Button) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LocalePromptBinding {
            // With attachToParent true, LayoutInflater returns parent instead of the new layout,
            // so both lookups then search from parent.
            val view = inflater.inflate(R.layout.locale_prompt, parent, attachToParent)
            return LocalePromptBinding(view, view.findViewById(R.id.skip_button)!!, view.findViewById(R.id.confirm_button)!!)
        }
    }
}
