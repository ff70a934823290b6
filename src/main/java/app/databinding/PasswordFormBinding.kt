/*
 * Inflates the use-password layout and resolves every view by id while the binding is constructed,
 * so a missing id throws NullPointerException out of inflate. The two name getters return the code
 * and password fields themselves, so text read through them is the field's current content.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/fragment_use_password: the reset code from the e-mail, the new password and its five rules. */
class PasswordFormBinding private constructor(val root: View) {
    /**
     * Property initialisers run in declaration order, so all lookups finish before inflate returns
     * the binding.
     */
    val titleText: TextView = root.findViewById(R.id.use_password_title)!!
    val subtitleText: TextView = root.findViewById(R.id.use_password_subtitle)!!
    val emailMessage: TextView = root.findViewById(R.id.use_password_email_message)!!
    val descriptionText: TextView = root.findViewById(R.id.use_password_description)!!
    /**
     * inputField takes the reset code and inputPassword the new password; both are read back
     * through firstNameInput and lastNameInput below.
     */
    val inputField: TextInputEditText = root.findViewById(R.id.use_password_code)!!
    val inputLayout: TextInputLayout = root.findViewById(R.id.use_password_layout)!!
    val inputPassword: TextInputEditText = root.findViewById(R.id.use_password_input)!!
    val pwRuleLength: TextView = root.findViewById(R.id.use_password_rule_length)!!
    val pwRuleCombination: TextView = root.findViewById(R.id.use_password_rule_combination)!!
    val pwRuleLowerUpperCase: TextView = root.findViewById(R.id.use_password_rule_lower_upper_case)!!
    val pwRuleNameEmail: TextView = root.findViewById(R.id.use_password_rule_name_email)!!
    val pwRulePattern: TextView = root.findViewById(R.id.use_password_rule_pattern)!!
    val noteText: TextView = root.findViewById(R.id.use_password_note)!!
    val submitButton: Button = root.findViewById(R.id.use_password_submit)!!
    val footerText: TextView = root.findViewById(R.id.use_password_footer)!!

    /** The reset request sends (e-mail, recovery phrase, password) from these two: the code field and the new password. */
    val firstNameInput: TextInputEditText get() = inputField
    val lastNameInput: TextInputEditText get() = inputPassword

    companion object {
        /**
         * JvmStatic lets Java call PasswordFormBinding.inflate without going through Companion;
         * with attachToParent true, LayoutInflater returns parent, so root and every lookup then
         * refer to the parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            PasswordFormBinding(inflater.inflate(R.layout.fragment_use_password, parent, attachToParent))
    }
}
