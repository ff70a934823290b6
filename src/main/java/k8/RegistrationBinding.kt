/*
 * Inflates the registration form and resolves every view in the property initializers. Once
 * inflate returns, every field is set; if an id is missing, construction has thrown a
 * NullPointerException instead. The two consent rows share one row layout, so their check boxes
 * carry the same id. Each row is wrapped in its own ConsentBinding, which searches only under that
 * row's root. Searching from the form's root would find the first row's box for both rows.
 */
package k8

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/fragment_registration that RegistrationFragment uses. */
class RegistrationBinding private constructor(val root: ScrollView) {
    /**
     * The lookups run in declaration order during construction, so the first missing id in this
     * list is the one reported.
     */
    val titleView: TextView = root.findViewById(R.id.registration_title)!!
    val subtitleView: TextView = root.findViewById(R.id.registration_subtitle)!!
    val labelView: TextView = root.findViewById(R.id.registration_label)!!
    val noticeView: TextView = root.findViewById(R.id.registration_notice)!!
    val hintView: TextView = root.findViewById(R.id.registration_hint)!!
    val genderGroup: RadioGroup = root.findViewById(R.id.registration_gender)!!
    /**
     * The radio button inside genderGroup that stands for no gender chosen.
     */
    val defaultGenderButton: RadioButton = root.findViewById(R.id.registration_gender_none)!!
    val forenameLayout: TextInputLayout = root.findViewById(R.id.registration_first_name_layout)!!
    val inputFirstName: TextInputEditText = root.findViewById(R.id.registration_first_name)!!
    val lastNameLayout: TextInputLayout = root.findViewById(R.id.registration_last_name_layout)!!
    val inputLastName: TextInputEditText = root.findViewById(R.id.registration_last_name)!!
    val birthdateLayout: TextInputLayout = root.findViewById(R.id.registration_birthdate_layout)!!
    val birthdateInput: TextInputEditText = root.findViewById(R.id.registration_birthdate)!!
    val emailLayout: TextInputLayout = root.findViewById(R.id.registration_email_layout)!!
    val inputEmail: TextInputEditText = root.findViewById(R.id.registration_email)!!
    /**
     * First the row's container is found under the form; ConsentBinding then finds the check box
     * under that container only.
     */
    val emailConsent = ConsentBinding(root.findViewById(R.id.registration_email_consent)!!)
    val adsConsent = ConsentBinding(root.findViewById(R.id.registration_ads_consent)!!)
    val submitButton: Button = root.findViewById(R.id.registration_submit)!!

    /** One consent row (layout/registration_consent). */
    class ConsentBinding(val root: View) {
        /**
         * Searched from this row's root, so the shared id resolves to this row's box and never to
         * the other row's.
         */
        val checkBox: CheckBox = root.findViewById(R.id.registration_consent_check)!!
    }

    companion object {
        /**
         * The inflated view is cast to ScrollView before any lookup runs. If the layout's top
         * element is of another type, a ClassCastException is thrown and no binding exists.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            RegistrationBinding(inflater.inflate(R.layout.fragment_registration, parent, attachToParent) as ScrollView)
    }
}
