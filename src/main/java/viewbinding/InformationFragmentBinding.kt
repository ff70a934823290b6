/*
 * bind looks up the four texts and the button under the given root, in argument order. It throws
 * at once if any id is missing, so callers get all five views or an exception.
 */
package viewbinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/information_fragment: four texts and the start button. */
class InformationFragmentBinding private constructor(
    val root: View,
    val textView1: TextView,
    val textView2: TextView,
    val textView3: TextView,
    val textView4: TextView,
    val button: Button,
) {
    companion object {
        fun bind(view: View) = InformationFragmentBinding(
            view,
            view.findViewById(R.id.info_text_1)!!,
            view.findViewById(R.id.info_text_2)!!,
            view.findViewById(R.id.info_text_3)!!,
            view.findViewById(R.id.info_text_4)!!,
            view.findViewById(R.id.info_button)!!,
        )
    }
}
