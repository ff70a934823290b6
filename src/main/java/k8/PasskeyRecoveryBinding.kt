/*
 * Each view is looked up once, when bind constructs the binding. A missing id throws a
 * NullPointerException at that point, because of the non-null assertions, so a caller never holds
 * a partial binding.
 */
package k8

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import de.syritia.blaetterkatalog.customer.emp.R

/**
 * The views of layout/fragment_passkey_recovery that PasskeyRecoveryFragment and its listeners
 * use. The phrase field is named inputContainer and inputLayout by its callers: one field.
 */
class PasskeyRecoveryBinding private constructor(val root: View) {
    val view1: TextView = root.findViewById(R.id.passkey_recovery_title)!!
    val view2: TextView = root.findViewById(R.id.passkey_recovery_text)!!
    val view3: TextView = root.findViewById(R.id.passkey_recovery_note)!!
    val view4: TextView = root.findViewById(R.id.passkey_recovery_footer)!!
    val inputLayout: TextInputLayout = root.findViewById(R.id.passkey_recovery_input)!!
    /**
     * A getter over the same property, not a second lookup, so both names always return one
     * object.
     */
    val inputContainer: TextInputLayout get() = inputLayout
    val button: Button = root.findViewById(R.id.passkey_recovery_button)!!

    companion object {
        /**
         * The only way to build the binding: pass the root of an already inflated
         * fragment_passkey_recovery layout, whose children are searched.
         */
        fun bind(view: View) = PasskeyRecoveryBinding(view)
    }
}
