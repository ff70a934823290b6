/*
 * Shows a password form whose labels, hints and texts are passed through a translator when the
 * view is built, then re-checks the typed password on every change against five rules, showing a
 * checked or unchecked icon beside each rule label. onCreateView reads the required email
 * argument, inflates the binding, translates the texts and attaches the text watcher and submit
 * click handler. onViewCreated then looks up the navigation controller and puts the email into the
 * email message. The watcher writes its result into the fragment's trimmedPassword field and reads
 * email, firstName and lastName from the fragment.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.auth.BaseAuthFragment
import app.auth.ClickHandler
import app.databinding.PasswordFormBinding
import app.datastore2.Logger2
import app.datastore2.Translator
import util.PasswordRules
import com.google.android.material.textfield.TextInputEditText
import de.syritia.blaetterkatalog.customer.emp.R
import androidx.core.content.res.ResourcesCompat as DrawableLoader
import java.util.regex.Pattern

class UsePasswordFragment : BaseAuthFragment() {
    var navController: NavController? = null

    var binding: PasswordFormBinding? = null

    private val localizer = Translator.getInstance(context)

    private val firstName = ""
    private val lastName = ""
    var email = ""
    /**
     * Holds the latest input with characters at or below space removed from both ends; the rule
     * checks below use the untrimmed text instead.
     */
    var trimmedPassword = ""

    companion object {
        const val INITIAL_STATE = 0

        /**
         * Chooses the checked or unchecked drawable and sets it as the start (left) compound
         * drawable at its intrinsic size; passing null for the other three sides clears any
         * drawables there.
         */
        private fun updateRuleIcon(context: UsePasswordFragment, view: TextView, isValid: Boolean) {
            val iconRes = if (isValid) R.drawable.ic_checked else R.drawable.ic_unchecked
            val icon = DrawableLoader.getDrawable(context.resources, iconRes, null)
            view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        }
    }

    override fun initContent() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The double-bang throws if the fragment has no arguments or no "email" entry, so callers
        // must always supply it.
        email = arguments?.getString("email")!!

        binding = PasswordFormBinding.inflate(inflater, container, false)

        // Each block uses the text or hint currently in the inflated layout as the lookup key and
        // replaces it with the translated result.
        binding?.pwRuleLength?.let { ruleLabel ->
            ruleLabel.text = localizer.translate(ruleLabel.text.toString())
        }

        binding?.pwRuleCombination?.let { ruleLabel ->
            ruleLabel.text = localizer.translate(ruleLabel.text.toString())
        }

        binding?.pwRuleLowerUpperCase?.let { ruleLabel ->
            ruleLabel.text = localizer.translate(ruleLabel.text.toString())
        }

        binding?.inputLayout?.let { ruleLabel ->
            ruleLabel.hint = localizer.translate(ruleLabel.hint.toString())
        }

        binding?.pwRuleNameEmail?.let { ruleLabel ->
            ruleLabel.text = localizer.translate(ruleLabel.text.toString())
        }

        binding?.pwRulePattern?.let { ruleLabel ->
            ruleLabel.text = localizer.translate(ruleLabel.text.toString())
        }

        binding?.inputPassword?.let { editText ->
            editText.hint = localizer.translate(editText.hint.toString())
        }

        binding?.inputField?.let { editText ->
            editText.hint = localizer.translate(editText.hint.toString())
        }

        binding?.titleText?.let { editText ->
            editText.text = localizer.translate(editText.text.toString())
        }

        binding?.subtitleText?.let { editText ->
            editText.text = localizer.translate(editText.text.toString())
        }

        binding?.descriptionText?.let { editText ->
            editText.text = localizer.translate(editText.text.toString())
        }

        binding?.footerText?.let { editText ->
            editText.text = localizer.translate(editText.text.toString())
        }

        binding?.noteText?.let { editText ->
            editText.text = localizer.translate(editText.text.toString())
        }

        binding?.emailMessage?.let { editText ->
            editText.text = localizer.translate(editText.text.toString())
        }

        binding?.submitButton?.let {
            editText -> editText.text = localizer.translate(editText.text.toString())
        }

        // The watcher is given this same field and compares its id with inputPassword, so it only
        // validates input from this field.
        binding?.inputPassword?.addTextChangedListener(PasswordTextWatcher(binding!!.inputPassword))
        binding?.submitButton?.setOnClickListener(ClickHandler(this, 2))
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navController = NavHostFragment.findNavController(this)
        // The email is read again here, and every "{0}" in the translated message is replaced with
        // it.
        email = arguments?.getString("email")!!
        binding?.emailMessage?.text =
            localizer.translate(binding?.emailMessage?.text.toString()).replace("{0}", email)
    }

    /**
     * Declared inner so it can reach the fragment's binding, email and name fields and write
     * trimmedPassword.
     */
    inner class PasswordTextWatcher(view: TextInputEditText) : TextWatcher {
        private val view: View = view

        override fun beforeTextChanged(
            text: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) { /* not needed */ }

        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            // Any exception thrown during validation is logged as a breadcrumb plus the exception
            // itself, so typing continues and the icons keep their last state.
            try {
                binding?.let { bind ->
                    if (view.id == bind.inputPassword.id) {
                        // The predicate removes spaces and control characters at both ends, so "
                        // abc\n" becomes "abc".
                        trimmedPassword = text.toString().trim { character -> character <= ' ' }

                        // Update rules based on the current password text
                        updateRuleIcon(this@UsePasswordFragment, bind.pwRuleLength,
                            PasswordRules.hasValidLength(text.toString())
                        )
                        updateRuleIcon(this@UsePasswordFragment, bind.pwRuleCombination,
                            PasswordRules.hasRequiredCharacterClasses(text.toString())
                        )

                        // The two lookaheads match at a position only if a lowercase and an
                        // uppercase letter both follow it in any order, so find() is true for "Ba"
                        // and false for "ba1".
                        val uppercaseAndLowercasePattern = Pattern
                            .compile("(?=.*[a-z])(?=.*[A-Z])").matcher(text.toString())
                        updateRuleIcon(this@UsePasswordFragment, bind.pwRuleLowerUpperCase,
                            uppercaseAndLowercasePattern.find()
                        )

                        // The rule icon is checked when PasswordRules reports the password free of
                        // the first name, last name and email passed here.
                        updateRuleIcon(this@UsePasswordFragment, bind.pwRuleNameEmail,
                            PasswordRules.isFreeOfPersonalData(
                                firstName,
                                lastName,
                                email,
                                text.toString()
                            )
                        )

                        updateRuleIcon(this@UsePasswordFragment, bind.pwRulePattern,
                            PasswordRules.hasNoRepetitionOrSequence(text.toString())
                        )
                    }
                }
            } catch (exception: Exception) {
                Logger2.logBreadcrumb("TextWatcher failed for input validation")
                Logger2.logException(exception)
            }
        }

        override fun afterTextChanged(text: Editable) { /* not needed */ }
    }
}
