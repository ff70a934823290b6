/*
 * Runs a sign-up form: it fills the form from navigation arguments, translates its labels, checks
 * each field and hands the collected values to a host listener on submit. The name and email
 * watchers copy trimmed text into the forename, lastname and email fields. The birthday watcher
 * rewrites its field through BirthdayFormatter and stores the result in birthdate. Each of these
 * calls updateSubmitState, which reads that shared state to enable or disable the submit button.
 * Prefilling happens in onCreateView, before setupListeners attaches any watcher in onViewCreated,
 * so the prefilled text is not reformatted or revalidated.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputEditText
import de.syritia.blaetterkatalog.customer.emp.R
import util.PasswordRules
import k8.RegistrationBinding
import app.auth.BaseAuthFragment
import o8.RegistrationListener
import q8.BirthdayResult
import androidx.navigation.NavController
import app.datastore2.Logger2
import app.datastore2.Tracker
import app.datastore2.Translator
import java.util.Calendar
import java.util.regex.Pattern

class RegistrationFragment : BaseAuthFragment() {

    /**
     * Stateless masker for the birthday field; it reads and mutates the shared companion calendar.
     */
    object BirthdayFormatter {
        /**
         * Strips the input to digits, pads it with the pattern or clamps it to a plausible date,
         * then inserts dots and works out where the cursor belongs; birthdayPattern must be set
         * and at least eight characters long before the first edit.
         */
        fun format(
            pattern: String?,
            charSequence: CharSequence,
            tmpBirthday: String
        ): BirthdayResult {
            var selectPosition: Int

            var newBirthday = charSequence.toString()
            // Removes every non-digit (dots included), so "12.03" becomes "1203".
            var p = Pattern.compile("[^\\d.]|\\.")
            newBirthday = p.matcher(newBirthday).replaceAll("")

            var previousBirthday = tmpBirthday
            // The previous text is reduced the same way so that the digit strings can be compared
            // below.
            p = Pattern.compile("[^\\d.]|\\.")
            previousBirthday = p.matcher(previousBirthday).replaceAll("")

            // The cursor sits after the digits plus one slot per dot already passed: with 4 digits
            // the loop runs for i=2 and i=4, giving 6, just after "12.03.".
            selectPosition = newBirthday.length
            var i = 2
            while (i <= newBirthday.length && i < 6) {
                selectPosition++
                i += 2
            }
            // Same digits as before means only a dot was deleted, so the cursor steps back one
            // place instead of jumping forward.
            if (newBirthday == previousBirthday) {
                selectPosition--
            }
            // An incomplete entry keeps the pattern's remaining placeholders, e.g. "1203" plus
            // "YYYY" gives "1203YYYY"; deleting every digit yields the bare pattern, so the field
            // never becomes empty.
            val mask = if (newBirthday.length < 8) {
                newBirthday + pattern!!.substring(newBirthday.length)
            } else {
                // Only the first eight digits count, so a ninth typed digit is dropped.
                var day = Integer.parseInt(newBirthday.substring(0, 2))
                var month = Integer.parseInt(newBirthday.substring(2, 4))
                var year = Integer.parseInt(newBirthday.substring(4, 8))
                if (month < 1) {
                    month = 1
                } else if (month > 12) {
                    month = 12
                }
                // The day is set to 1 before the month so that a leftover day such as 31 cannot
                // roll the calendar into the next month.
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                calendar.set(Calendar.MONTH, month - 1)
                if (year < 1900) {
                    year = 1900
                }
                // The year is clamped to between 1900 and twelve years before the year captured in
                // the companion object.
                if (year > currentYear - 12) {
                    year = currentYear - 12
                }
                calendar.set(Calendar.YEAR, year)
                // Trace: "31022000" gives day 31 in February 2000, which has 29 days, so the
                // result is "29022000".
                if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                }
                String.format(
                    "%02d%02d%02d",
                    if (day < 1) 1 else day,
                    month,
                    year
                )
            }
            // Turns the eight characters into DD.MM.YYYY form, e.g. "29.02.2000".
            newBirthday = String.format(
                "%s.%s.%s",
                *(arrayOf(
                    mask.substring(0, 2),
                    mask.substring(2, 4),
                    mask.substring(4, 8)
                ))
            )
            // The result can still point past the text (11 for nine digits); the caller caps it at
            // the text length.
            selectPosition = if (selectPosition < 0) 0 else selectPosition
            return BirthdayResult(newBirthday, selectPosition)
        }
    }

    override fun initContent() {
        // Do nothing
    }

    /**
     * Birthday and gender are not required: the button is active only for a valid email, non-empty
     * names and the checked ads consent. Alpha 0.5 marks the disabled state.
     */
    private fun updateSubmitState() {
        binding?.apply {
            val isEmailValid = PasswordRules.isValidEmail(email)
            if (isEmailValid && forename != "" && lastname != "" && consentGiven) {
                submitButton.isEnabled = true
                submitButton.isClickable = true
                submitButton.alpha = 1.0f
            } else {
                submitButton.isEnabled = false
                submitButton.isClickable = false
                submitButton.alpha = 0.5f
            }
        }
    }

    private fun setupListeners(view: View) {
        binding?.birthdateInput?.addTextChangedListener(object : TextWatcher {
            // Holds the last formatted text; comparing against it stops the watcher from
            // reformatting its own write-back.
            private var tmpBirthday = "00.00.0000"

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) { /* NOP */ }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) { /* NOP */ }

            // editable.replace re-enters this method with text equal to tmpBirthday, so the nested
            // call only refreshes the submit state.
            override fun afterTextChanged(editable: Editable?) {
                // Skip the change caused by writing back the formatted text
                if (editable != null && editable.toString() != tmpBirthday) {
                    val result = BirthdayFormatter.format(birthdayPattern, editable, tmpBirthday)
                    tmpBirthday = result.data
                    birthdate = result.data
                    editable.replace(0, editable.length, result.data)
                    // Capped because the computed cursor can exceed the new text length.
                    val fixedSelectPosition = result.selectPosition.coerceAtMost(
                        editable.length
                    )

                    binding?.birthdateInput?.setSelection(fixedSelectPosition)
                }

                // Runs on every change, including the nested call.
                updateSubmitState()
            }
        })

        binding?.apply {
            // Focus-loss listeners set the error messages; the text watchers below only clear
            // them.
            inputFirstName.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus.not()) {
                    forenameLayout.error = if (inputFirstName.text.isNullOrEmpty()) translator.translate("The field first name cannot be empty.") else null
                }
            }
            inputLastName.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus.not()) {
                    lastNameLayout.error = if (inputLastName.text.isNullOrEmpty()) translator.translate("The field last name cannot be empty.") else null
                }
            }
            birthdateInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus.not()) {
                    val date = birthdateInput.text.toString()
                    // An empty date is accepted, but text that still holds pattern placeholders
                    // fails the digit check and shows an error.
                    birthdateLayout.error =
                        if (date.isNotEmpty() && date.matches("\\d{2}\\.\\d{2}\\.\\d{4}".toRegex()).not()) {
                            translator.translate("The date entered is not plausible.")
                        } else {
                            null
                        }
                }
            }
            inputEmail.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus.not()) {
                    // The empty-field message takes precedence over the format message.
                    if (inputEmail.text.isNullOrEmpty()) {
                        emailLayout.error =
                            translator.translate("The email address cannot be empty.")
                    } else if (PasswordRules.isValidEmail(inputEmail.text.toString()).not()) {
                        emailLayout.error =
                            translator.translate("The entry is not a correct email format.")
                    } else {
                        emailLayout.error = null
                    }
                }
            }
        }

        // Apply filters
        binding?.inputFirstName?.filters = arrayOf(CharacterFilter())
        // Both name fields reject any inserted chunk that contains a character outside
        // CharacterFilter's set.
        binding?.inputLastName?.filters = arrayOf(CharacterFilter())

        binding?.apply {
            // These watchers keep the forename, lastname and email state current on every
            // keystroke.
            inputFirstName.addTextChangedListener(ValidationWatcher(inputFirstName))
            inputLastName.addTextChangedListener(ValidationWatcher(inputLastName))
            inputEmail.addTextChangedListener(ValidationWatcher(inputEmail))

            // Gender is not part of the submit condition, so this only refreshes the button.
            genderGroup.setOnCheckedChangeListener { _, _ ->
                updateSubmitState()
            }

            // Tapping anywhere on the row toggles the checkbox.
            emailConsent.root.setOnClickListener {
                emailConsent.checkBox.toggle()
            }

            emailConsent.checkBox.text = translator.translate(
                "I object to the processing of my email address for advertising purposes by EMP for the purchase I have just made."
            )

            // The label is an objection, so a checked box means ads are rejected.
            emailConsent.checkBox.setOnCheckedChangeListener { _, isChecked ->
                rejectAds = isChecked
            }

            // Only this checkbox gates the submit button.
            adsConsent.checkBox.setOnCheckedChangeListener { _, isChecked ->
                consentGiven = isChecked
                updateSubmitState()
            }
            adsConsent.root.setOnClickListener {
                adsConsent.checkBox.toggle()
            }
            submitButton.setOnClickListener {
                // birthdate may be empty, or may still hold pattern placeholders, when it is sent.
                listener?.registerUser(forename, lastname, email, birthdate, rejectAds)
            }
        }

        // With no listener attached, these clicks do nothing.
        view.findViewById<Button>(R.id.empRegisteredHint)!!.setOnClickListener {
            listener?.loginRequested()
        }

        view.findViewById<ImageButton>(R.id.backButton)!!.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Helper class to track input validity by
     * clearing error texts of valid inputs.
     * @param view:        The view that needs to be validated at any time.
     */
    private inner class ValidationWatcher(
        view: TextInputEditText
    ) : TextWatcher {

        private val view: View = view

        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) { /* NOP */ }

        override fun onTextChanged(
            charSequence: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Errors are logged rather than thrown, so a failing keystroke cannot crash the form.
            try {
                binding?.apply {
                    if (view.id == inputFirstName.id || view.id == inputLastName.id || view.id == inputEmail.id) {
                        if (view.id == inputFirstName.id) {
                            // Drops leading and trailing characters up to and including space,
                            // then removes any platform line separators.
                            val s = charSequence.toString().trim { it <= ' ' }
                            forename = s.replace(System.getProperty("line.separator")
                                ?: "", "")
                            if (forename.isNotEmpty()) forenameLayout.error = null
                        } else if (view.id == inputLastName.id) {
                            val s = charSequence.toString().trim { it <= ' ' }
                            lastname = s.replace(System.getProperty("line.separator")
                                ?: "", "")
                            if (lastname.isNotEmpty()) lastNameLayout.error = null
                        } else if (view.id == inputEmail.id) {
                            email = charSequence.toString().trim { it <= ' ' }
                            if (PasswordRules.isValidEmail(email)) emailLayout.error = null
                        }
                    }
                }
            } catch (ex: Exception) {
                Logger2.logBreadcrumb("TextWatcher failed for input validation")
                Logger2.logException(ex)
                // After a failed state update the submit state is left as it was.
                return
            }
            try {
                updateSubmitState()
            } catch (ex: Exception) {
                Logger2.logBreadcrumb("TextWatcher failed for input validation")
                Logger2.logException(ex)
            }
        }

        override fun afterTextChanged(editable: Editable) { /* NOP */ }
    }

    /**
     * Accepts an inserted chunk only if every character is in the allowed set; otherwise it drops
     * the whole chunk, so a paste with one disallowed character inserts nothing.
     */
    private inner class CharacterFilter : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence {
            // Written as a raw string, so the backslash-u sequences reach the regex engine, which
            // reads them as code-point ranges for accented and other Latin letters and full-width
            // ASCII letters.
            val unicodeLetters = """\u00C0-\u00D6\u00D8-\u00F6\u00F8-\u00FF\u0100-\u017F\u0180-\u024F\u1E00-\u1EFF\u2C60-\u2C7F\uA720-\uA7FF\uAB30-\uAB6F\uFB00-\uFB06\uFF21-\uFF3A\uFF41-\uFF5A"""
            val validCharactersRegex = "[a-zA-Z0-9$unicodeLetters\\s\"#&',\\-./\\[\\]^_`{|}~\\\\!@$%^*()+=?<>:;]+"
            val pattern: Pattern = Pattern.compile(validCharactersRegex)

            // Deletions arrive as empty sources; returning an empty string here lets them proceed
            // unchanged.
            if (source.isNullOrEmpty()) {
                return ""
            }

            val isAlphaNeumeric = source.toString().matches(pattern.toRegex())
            if (isAlphaNeumeric.not()) {
                // Returning an empty string as the replacement is how this filter rejects input.
                return ""
            }

            return source
        }
    }

    /**
     * Null outside the view lifecycle; every binding?. access then does nothing.
     */
    var binding: RegistrationBinding? = null
    /**
     * Uses the shared Translator when one exists; otherwise it builds one from the fragment's
     * context and throws if there is none at that point.
     */
    val translator: Translator = Translator.instance
        ?: Translator(context ?: throw RuntimeException("You must pass a context to create a new instance!!"))

    private var navController: NavController? = null

    /** The birthday picker (NavigationClickListener kind 5 shows it); the form has none, the field takes typed dates. */
    var datePicker: DatePickerDialog? = null

    /**
     * Stays null when the host activity does not implement the interface.
     */
    private var listener: RegistrationListener? = null

    /**
     * Trimmed copies of the inputs, kept in sync by ValidationWatcher and read by
     * updateSubmitState and submit.
     */
    private var forename: String = ""
    private var lastname: String = ""
    private var email: String = ""

    private var birthdate: String = ""
    /**
     * Translated placeholder mask; BirthdayFormatter dereferences it with !!.
     */
    private var birthdayPattern: String? = null

    /**
     * Mirrors the ads consent checkbox.
     */
    private var consentGiven: Boolean = false
    private var firstLaunch: Boolean = true
    /**
     * Sent with the registration; true means the user objects to email advertising.
     */
    private var rejectAds: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A failed cast leaves listener null instead of crashing.
        try {
            listener = context as RegistrationListener
        } catch (e: ClassCastException) {
            // The host does not implement RegistrationListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = RegistrationBinding.inflate(inflater, container, false)

        // The forename key acts as the trigger: once it is present, lastname, email and birthdate
        // must be present too, or the !! throws.
        if (arguments?.getString("forename") != null) {
            forename = arguments?.getString("forename")!!
            lastname = arguments?.getString("lastname")!!
            email = arguments?.getString("email")!!
            birthdate = arguments?.getString("birthdate")!!
            rejectAds = arguments?.getBoolean("rejectAds")!!

            // Fill form fields
            binding?.inputFirstName?.setText(forename)

            binding?.inputLastName?.setText(lastname)

            binding?.inputEmail?.setText(email)

            binding?.birthdateInput?.setText(birthdate)

            binding?.emailConsent?.checkBox?.isChecked = rejectAds

            // getInt yields 0 for a missing key, which selects the first radio button; negative
            // values select the default button.
            val salutation = arguments?.getInt("salutation")
            if (salutation != null && salutation >= 0) {
                (binding?.genderGroup?.getChildAt(salutation) as RadioButton).isChecked = true
            } else {
                binding?.defaultGenderButton?.isChecked = true
            }
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reports "regstatus_cancelled" each time the view is torn down, then drops the binding so
        // late callbacks do nothing.
        Tracker.trackContentType("regstatus_cancelled")
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navController = NavHostFragment.findNavController(this)

        // Setup text and text-translations
        binding?.apply {
            // The layout's own texts serve as translation keys.
            titleView.text = translator.translate(titleView.text.toString())
            subtitleView.text = translator.translate(subtitleView.text.toString())
            noticeView.text = translator.translate(noticeView.text.toString())
            hintView.text = translator.translate(hintView.text.toString())
            labelView.text = translator.translate(labelView.text.toString())

            forenameLayout.hint =
                translator.translate(forenameLayout.hint.toString())
            lastNameLayout.hint =
                translator.translate(lastNameLayout.hint.toString())
            birthdateLayout.hint =
                translator.translate(birthdateLayout.hint.toString())
            emailLayout.hint =
                translator.translate(emailLayout.hint.toString())
            submitButton.text =
                translator.translate(submitButton.text.toString())
            adsConsent.checkBox.text =
                translator.translate(adsConsent.checkBox.text.toString())
            submitButton.text =
                translator.translate(submitButton.text.toString())
        }


        // Must be set before setupListeners, because the birthday watcher needs it on the first
        // edit.
        birthdayPattern = translator.translate("DDMMYYYY")
        // Reflects any prefilled values before the listeners exist.
        updateSubmitState()
        setupListeners(view)
    }

    companion object {
        /**
         * Captured once when the class loads; the formatter reuses this mutable instance, and
         * currentYear does not change afterwards.
         */
        val calendar: Calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
    }
}
