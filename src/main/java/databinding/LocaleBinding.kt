/*
 * Wraps a locale layout's root, select view, next button and picker; bind looks each up by id, and
 * the !! makes it throw a NullPointerException when one is missing.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/locale: the locale picker and its buttons. */
class LocaleBinding private constructor(val root: View, val selectView: View, val nextButton: Button, val picker: NumberPicker) {
    companion object {
        fun bind(view: View) = LocaleBinding(
            view,
            view.findViewById(R.id.select_view)!!,
            view.findViewById(R.id.next_button)!!,
            view.findViewById(R.id.picker)!!,
        )
    }
}
