/*
 * Resolves the title, the text, the input field and the button once, when bind constructs the
 * binding. Any missing id throws a NullPointerException at once, so callers never see a partial
 * binding.
 */
package u4

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/fragment_passkey_recovery_start that PasskeyRecoveryStartFragment uses. */
class PasskeyRecoveryStartBinding private constructor(val root: View) {
    val view1: TextView = root.findViewById(R.id.passkey_recovery_start_title)!!
    val view2: TextView = root.findViewById(R.id.passkey_recovery_start_text)!!
    /**
     * The only input: a TextInputLayout, through which callers reach its EditText.
     */
    val inputContainer: TextInputLayout = root.findViewById(R.id.passkey_recovery_start_input)!!
    val button: Button = root.findViewById(R.id.passkey_recovery_start_button)!!

    companion object {
        fun bind(view: View) = PasskeyRecoveryStartBinding(view)
    }
}
