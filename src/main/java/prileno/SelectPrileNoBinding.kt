/*
 * Inflates select_prile_no and resolves all thirteen views in the property initializers, in
 * declaration order, so a missing id throws a NullPointerException before inflate returns. The
 * pickers, buttons and text fields are typed. country, flavor and sandbox stay plain Views, so
 * only View methods reach them unless a caller casts.
 */
package prileno

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/select_prile_no, the development instance picker. */
class SelectPrileNoBinding private constructor(val root: View) {
    val storefrontPass: EditText = root.findViewById(R.id.storefront_pass)!!
    val countryPicker: NumberPicker = root.findViewById(R.id.country_picker)!!
    val stagePicker: NumberPicker = root.findViewById(R.id.stage_picker)!!
    val instancePicker: NumberPicker = root.findViewById(R.id.instance_picker)!!
    val country: View = root.findViewById(R.id.country)!!
    val flavor: View = root.findViewById(R.id.flavor)!!
    val sandbox: View = root.findViewById(R.id.sandbox)!!
    val save: Button = root.findViewById(R.id.save)!!
    val copy: Button = root.findViewById(R.id.copy)!!
    val submit: Button = root.findViewById(R.id.submit)!!
    val cancel: Button = root.findViewById(R.id.cancel)!!
    val flavorLabel: TextView = root.findViewById(R.id.flavor_label)!!
    val chosenPath: EditText = root.findViewById(R.id.chosen_path)!!

    companion object {
        /**
         * attachToParent goes straight to the inflater. When it is true and a parent is given, the
         * inflater attaches the layout and returns the parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SelectPrileNoBinding(inflater.inflate(R.layout.select_prile_no, parent, attachToParent))
    }
}
