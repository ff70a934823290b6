/*
 * Wraps the registration layout's authentication section as a set of views found once. bind first
 * adjusts visibility on the given root and then constructs the binding, whose property
 * initializers run findViewById for each view in declaration order. The private constructor keeps
 * bind as the only way in, so the visibility changes come before any lookup.
 */
package bindings

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.syritia.blaetterkatalog.customer.emp.R

/**
 * The views of layout/registration that RegistrationAuthenticationFragment uses. The layout also
 * holds LoginFragment's social buttons: bound here, the registration step shows and they do not.
 */
class RegistrationAuthenticationBinding private constructor(val root: LinearLayout) {
    /**
     * Each property uses !!, so a missing id throws NullPointerException at construction, on the
     * first missing view in this declaration order.
     */
    val headline: TextView = root.findViewById(R.id.registration_auth_headline)!!
    val subtitle: TextView = root.findViewById(R.id.registration_auth_subtitle)!!
    val description: TextView = root.findViewById(R.id.registration_auth_description)!!
    val infoText: TextView = root.findViewById(R.id.registration_auth_info)!!
    val disclaimerText: TextView = root.findViewById(R.id.registration_auth_disclaimer)!!
    val noteText: TextView = root.findViewById(R.id.registration_auth_note)!!
    val footerText: TextView = root.findViewById(R.id.registration_auth_footer)!!
    val passkeyOptions: View = root.findViewById(R.id.registration_auth_passkey_options)!!
    val passkeyRadio: RadioButton = root.findViewById(R.id.regcheck_pwdyes)!!
    val passwordRadio: RadioButton = root.findViewById(R.id.regcheck_pwdno)!!
    val passkeyContainer: View = root.findViewById(R.id.registration_auth_passkey_container)!!
    val passwordContainer: View = root.findViewById(R.id.registration_auth_password_container)!!
    val passwordLayout: TextInputLayout = root.findViewById(R.id.registration_auth_password_layout)!!
    val inputPassword: TextInputEditText = root.findViewById(R.id.registration_auth_password)!!
    val pwRuleLength: TextView = root.findViewById(R.id.registration_auth_rule_length)!!
    val pwRuleCombination: TextView = root.findViewById(R.id.registration_auth_rule_combination)!!
    val pwRuleLowerUpperCase: TextView = root.findViewById(R.id.registration_auth_rule_case)!!
    val pwRuleNameEmail: TextView = root.findViewById(R.id.registration_auth_rule_name_email)!!
    val pwRulePattern: TextView = root.findViewById(R.id.registration_auth_rule_pattern)!!
    val submitButton: Button = root.findViewById(R.id.registration_auth_submit)!!
    val actionButton: Button = root.findViewById(R.id.registration_auth_action)!!

    companion object {
        fun bind(view: View): RegistrationAuthenticationBinding {
            // This section is required, hence !!; the two social buttons below use ?. and may be
            // absent without failing.
            view.findViewById<View>(R.id.registration_authentication)!!.visibility = View.VISIBLE
            view.findViewById<View>(R.id.fb_button)?.visibility = View.GONE
            view.findViewById<View>(R.id.google_button)?.visibility = View.GONE
            // The root must be a LinearLayout; another view type fails the cast after the
            // visibility changes above have already been applied.
            return RegistrationAuthenticationBinding(view as LinearLayout)
        }
    }
}
