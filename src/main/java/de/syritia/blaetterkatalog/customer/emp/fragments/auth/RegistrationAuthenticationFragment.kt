/*
 * Handles the second registration step: personal data arrives as fragment arguments, the user
 * picks a password or a passkey, and a registration request is sent. onCreateView copies the
 * arguments into fields, translates every label, wires listeners and decides whether passkey
 * options stay visible. While the user types, PasswordRuleWatcher checks each password rule and
 * swaps the check icon next to it through updateRule. submitRegistration builds a RegistrationBody
 * from the fields and the view, showRegistrationError turns an ApiErrorResponse into dialogs, and
 * submitPasskey sends a passkey verification. binding is non-null only between onCreateView and
 * onDestroyView, so the code that reads it checks for null first.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import W.RegistrationBinding
import W.RegistrationOptions
import app.auth.BaseAuthFragment
import bindings.RegistrationAuthenticationBinding
import listeners.RegistrationListener
import app.base.LoginActionClickListener
import app.base.ScreenClickListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfig
import app.ui.click.CustomDialogFragment
import app.deeplink.AuthResponseHandler
import app.auth.OkClickListener as DialogButtonListener
import auth.callbacks.RegistrationAuthenticationCheckedListener
import auth.callbacks.RegistrationAuthenticationRadioListener
import auth.callbacks.RegistrationResponseConsumer
import app.api.RegisterUserErrorLogger
import app.api.RegisterUserMapper
import callbacks.ErrorCallback
import callbacks.SuccessCallback
import requests.VerifyRegisterPasskeyRequest
import app.datastore2.ApiErrorCallback
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2
import app.datastore2.SessionManager
import app.datastore2.TokenResultCallback
import app.datastore2.Tracker
import app.datastore2.Translator
import utils.PasskeyUtils
import util.PasswordRules
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.common.base.Splitter
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RegistrationBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.VerifyRegisterPasskeyBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ApiErrorResponse
import java.text.SimpleDateFormat
import java.util.regex.Pattern
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider

class RegistrationAuthenticationFragment : BaseAuthFragment() {

    /**
     * Nullable because onDestroyView drops it. Callbacks that arrive after that see null.
     */
    var binding: RegistrationAuthenticationBinding? = null
    /**
     * Built from the host activity in onCreateView, so it must not be read before the view exists.
     */
    lateinit var regBinding: RegistrationBinding
    var listener: RegistrationListener? = null
    /**
     * Assigned in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController
    /**
     * Copied from the arguments and sent as isContradictMailAds.
     */
    var rejectAds = false
    /**
     * Replaced with a fresh instance on every submitRegistration call, so values from an earlier
     * attempt never carry over.
     */
    lateinit var regBody: RegistrationBody
    /**
     * Uses the shared Translator.instance when one exists. Otherwise it builds one from context,
     * and throws RuntimeException if no context is available while the fragment is being
     * constructed.
     */
    val translator: Translator = Translator.instance
        ?: Translator(context ?: throw RuntimeException("You must pass a context to create a new instance!!"))
    /**
     * The name, email and birthdate fields are filled from the arguments in onCreateView. The
     * personal data also feeds the password rule that forbids personal data.
     */
    var firstName = ""
    var lastName = ""
    var birthdate = ""
    var email = ""
    /**
     * Updated by PasswordRuleWatcher as the user types, trimmed.
     */
    var password = ""
    /**
     * -1 means no salutation was passed. submitRegistration maps it to 0 like any other unknown
     * value.
     */
    var salutation = -1


    override fun initContent() {}

    /**
     * Shows one dialog for each entry in messageMap. Each label comes from the translation of
     * "ERROR:" plus the response code, with a placeholder filled from the message or the field key
     * and the result translated again. Any exception is printed and ends the loop, so later
     * entries get no dialog.
     */
    fun showRegistrationError(apiErrorResponse: ApiErrorResponse) {
        Tracker.trackContentType("regstatus_error")
        try {
            for (map in apiErrorResponse.messageMap.entries) {
                // Group 1 keeps the quotes. "Value 'abc' exists" gives "'abc'". Because the first
                // .* is greedy, a message with several quoted parts yields the last one.
                val pattern = Pattern.compile(".*('.*').*")
                val matcher = pattern.matcher(map.value[0].message)
                // Stays "" when the message has no quoted part, so %fieldvalue% is then replaced
                // with an empty string.
                var rawName: String? = ""
                if (matcher.matches()) rawName = matcher.group(1)
                // A key "user.email" gives "email". A key without a dot throws
                // IndexOutOfBoundsException, which the catch below handles.
                val errorField = Splitter.on('.').splitToList(map.key.toString())[1]
                var resultLabel = translator.translate("ERROR:" + apiErrorResponse.code)
                // The label is tested for "fieldvalue" but the replaced token is "%fieldvalue%".
                // fieldvalue takes priority over fieldname.
                if (resultLabel.contains("fieldvalue")) {
                    resultLabel = resultLabel.replace(
                        "%fieldvalue%",
                        rawName!!
                    )
                    resultLabel = translator.translate(resultLabel)
                } else if (resultLabel.contains("fieldname")) {
                    resultLabel = resultLabel.replace(
                        "%fieldname%",
                        translator.translate(errorField)
                    )
                    resultLabel = translator.translate(resultLabel)
                } else {
                    resultLabel = translator.translate(resultLabel)
                }
                // The response can arrive after the activity is gone or finishing. In that case
                // the dialog is skipped instead of being shown on a dead window.
                val activity = this.activity
                if (activity != null && !activity.isFinishing) {
                    val dialogBuilder = CustomDialogFragment.Builder()
                    dialogBuilder.headerType = 1
                    dialogBuilder.title = "Error"
                    dialogBuilder.setMessage(resultLabel)
                    dialogBuilder.setRightButton(
                        this.requireContext().getString(android.R.string.ok),
                        DialogButtonListener()
                    )
                    val dialog = dialogBuilder.build()
                    // Runs once per map entry, so several field errors produce several dialogs.
                    dialog.show(this.parentFragmentManager, null)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps the two radios mutually exclusive by hand and switches between the passkey and
     * password containers. Only a change to checked does anything. When the other radio is
     * unchecked, its callback arrives with false and falls through, which prevents a
     * back-and-forth loop.
     */
    fun onRadioChecked(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.regcheck_pwdyes -> if (isChecked) {
                binding?.passkeyContainer?.visibility = View.VISIBLE
                binding?.passwordContainer?.visibility = View.GONE
                binding?.passwordRadio?.isChecked = false
            }
            R.id.regcheck_pwdno -> if (isChecked) {
                binding?.passkeyContainer?.visibility = View.GONE
                binding?.passwordContainer?.visibility = View.VISIBLE
                binding?.passkeyRadio?.isChecked = false
            }
            else -> {}
        }
    }

    fun submitRegistration() {
        regBody = RegistrationBody()
        regBody.recaptcha = null
        // deviceId is the literal four-character string "null", not a Kotlin null.
        regBody.deviceId = "null"
        // Empty names leave the body's own defaults in place.
        if (firstName != "") {
            regBody.firstName = firstName
        }
        if (lastName != "") {
            regBody.lastName = lastName
        }
        // The mapping reverses the values: 0 becomes 2, 1 stays 1, 2 becomes 0, and -1 or any
        // other value becomes 0.
        when (salutation) {
            0 -> regBody.salutation = 2
            1 -> regBody.salutation = 1
            2 -> regBody.salutation = 0
            else -> regBody.salutation = 0
        }
        // Without a view, the birthday, email, password, terms and ads fields stay unset, but the
        // request below is still sent.
        if (binding != null) {
            try {
                // Expects text such as two-digit day, two-digit month and four-digit year
                // separated by dots. It is parsed in the device's default time zone to epoch
                // milliseconds. On a parse failure the trace is printed and birthday stays unset.
                regBody.birthday =
                    SimpleDateFormat("dd.MM.yyyy").parse(birthdate)!!.time
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The predicate removes leading and trailing spaces and control characters, the same
            // as String.trim.
            regBody.email = email.trim { it <= ' ' }
            // The password is read from the edit text, not from the password field. When the
            // passkey radio is chosen, no password is sent.
            if (binding!!.passwordRadio.isChecked) {
                regBody.password =
                    binding!!.passwordLayout.editText?.text.toString()
                        .trim { it <= ' ' }
            }
            regBody.termsAccepted = true
            regBody.isContradictMailAds = rejectAds
        }
        val regConsumer = RegistrationResponseConsumer(this)
        val errorConsumer = AuthResponseHandler(this, 2)
        val activity = this.activity
        // With no activity, no request is made, yet setLoading(true) below still runs.
        if (activity != null) {
            val sessionManager = SessionManager.getInstance()
            val tokenConsumer =
                TokenResultCallback(sessionManager, regConsumer)
            val errorCallback =
                ApiErrorCallback(sessionManager, errorConsumer)
            val scheduler = Schedulers.io()
            // The call runs on the io scheduler and is disposed there. Results and errors are
            // delivered on the main thread so the consumers can touch views. RegisterUserMapper
            // and RegisterUserErrorLogger see the response before the consumers do.
            val request = sessionManager.service.api
                .register(
                    " Bearer " + DataStorePreferences.getAuthHeader(),
                    regBody
                )
                .map(RegisterUserMapper)
                .doOnError(RegisterUserErrorLogger)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
            // Ties the request to the activity's lifecycle
            val scope = AndroidLifecycleScopeProvider.from(activity)
            request.to(AutoDispose.autoDisposable(scope)).subscribe(tokenConsumer, errorCallback)
        }
        // Called right after subscribing. Clearing the loading state is left to the consumers.
        setLoading(true)
    }


    /**
     * The host activity is expected to implement RegistrationListener. If it does not, listener
     * stays null and the catch block has no effect.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as RegistrationListener
        } catch (e: ClassCastException) {
            if (Logger2.enabled) {
            }
        }
    }

    /**
     * Requires the arguments forename, lastname, email, birthdate and rejectAds. Missing arguments
     * or a missing string make the !! throw NullPointerException. A missing rejectAds reads as
     * false.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        regBinding = RegistrationBinding(requireActivity())
        val view = inflater.inflate(R.layout.registration, container, false)
        binding = RegistrationAuthenticationBinding.bind(view)
        firstName = arguments?.getString("forename")!!
        lastName = arguments?.getString("lastname")!!
        email = arguments?.getString("email")!!
        birthdate = arguments?.getString("birthdate")!!
        rejectAds = arguments?.getBoolean("rejectAds")!!
        salutation = arguments?.getInt("salutation", -1) ?: -1

        // The length rule is translated first, and then "{0}" is filled with 12.
        binding?.pwRuleLength?.setText(
            translator.translate(binding?.pwRuleLength?.text.toString()).replace(
                "{0}",
                "12"
            )
        )
        binding?.pwRuleCombination?.setText(translator.translate(binding?.pwRuleCombination?.text.toString()))
        binding?.pwRuleLowerUpperCase?.setText(translator.translate(binding?.pwRuleLowerUpperCase?.text.toString()))
        binding?.passwordLayout?.hint = translator.translate(binding?.passwordLayout?.hint.toString())
        binding?.pwRuleNameEmail?.setText(translator.translate(binding?.pwRuleNameEmail?.text.toString()))
        binding?.pwRulePattern?.setText(translator.translate(binding?.pwRulePattern?.text.toString()))
        binding?.passwordRadio?.setText(translator.translate(binding?.passwordRadio?.text.toString()))
        binding?.passkeyRadio?.setText(translator.translate(binding?.passkeyRadio?.text.toString()))
        binding?.noteText?.setText(translator.translate(binding?.noteText?.text.toString()))
        binding?.footerText?.setText(translator.translate(binding?.footerText?.text.toString()))
        binding?.disclaimerText?.setText(translator.translate(binding?.disclaimerText?.text.toString()))
        binding?.subtitle?.setText(translator.translate(binding?.subtitle?.text.toString()))
        binding?.description?.setText(translator.translate(binding?.description?.text.toString()))
        binding?.infoText?.setText(translator.translate(binding?.infoText?.text.toString()))
        binding?.submitButton?.setText(translator.translate(binding?.submitButton?.text.toString()))
        binding?.actionButton?.setText(translator.translate(binding?.actionButton?.text.toString()))
        binding?.headline?.setText(translator.translate(binding?.headline?.text.toString()))

        // Each radio gets its own listener class. onRadioChecked above holds the switching logic.
        binding?.passkeyRadio?.setOnCheckedChangeListener(RegistrationAuthenticationCheckedListener(this))
        binding?.passwordRadio?.setOnCheckedChangeListener(RegistrationAuthenticationRadioListener(this))
        binding?.submitButton?.setOnClickListener(ScreenClickListener(this, 3))
        binding?.actionButton?.setOnClickListener(LoginActionClickListener(this, 2))
        // The watcher receives the input itself so it can compare view ids when text changes.
        binding?.inputPassword?.addTextChangedListener(PasswordRuleWatcher(binding!!.inputPassword))

        // Passkeys need Android 14, the feature flag and a device that is not blacklisted
        if (Build.VERSION.SDK_INT >= 34 && RemoteConfig.getInstance()
                .getBoolean("passkey_featureFlag")
        ) {
            // The early return below skips hiding the options. Every failed condition reaches the
            // hide line instead.
            val isBlacklisted =
                PasskeyUtils.getPasskeyDeviceBlacklist()
                    .contains(Build.MODEL)
            if (!isBlacklisted) {
                return binding?.root
            }
        }
        // Reached when the SDK is below 34, the flag is off, or the device model is on the
        // blacklist.
        binding?.passkeyOptions?.visibility = View.GONE

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tracked each time the view is destroyed. Afterwards binding is nulled so later callbacks
        // find no views.
        Tracker.trackContentType("regstatus_cancelled")
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment is not inside a NavHostFragment.
        navController = NavHostFragment.findNavController(this)
    }

    /**
     * An inner class so it can read the fragment's binding and personal fields and write password.
     */
    inner class PasswordRuleWatcher(inputView: TextInputEditText) : TextWatcher {
        val inputView: View = inputView

        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            // A local copy allows a smart cast and guards against text events after onDestroyView.
            val binding = binding
            if (binding == null) {
                return
            }
            try {
                when (inputView.id) {
                    binding.inputPassword.id -> {
                        // password is stored trimmed, but every rule below checks the untrimmed
                        // text.
                        password = charSequence.toString().trim { it <= ' ' }

                        updateRule(
                            this@RegistrationAuthenticationFragment,
                            binding.pwRuleLength,
                            PasswordRules.hasValidLength(charSequence.toString())
                        )
                        updateRule(
                            this@RegistrationAuthenticationFragment,
                            binding.pwRuleCombination,
                            PasswordRules.hasRequiredCharacterClasses(charSequence.toString())
                        )
                        // Both lookaheads must succeed at one position. find() then reports true
                        // for "abC" and false for "abc". Only ASCII letters count, so "äÖ" gives
                        // false.
                        val p3 = Pattern.compile("(?=.*[a-z])(?=.*[A-Z])")
                        val hasAdUp: Boolean = p3.matcher(charSequence.toString()).find()
                        updateRule(
                            this@RegistrationAuthenticationFragment,
                            binding.pwRuleLowerUpperCase, hasAdUp
                        )
                        updateRule(
                            this@RegistrationAuthenticationFragment,
                            binding.pwRuleNameEmail,
                            PasswordRules.isFreeOfPersonalData(
                                firstName,
                                lastName,
                                email,
                                charSequence.toString()
                            )
                        )
                        updateRule(
                            this@RegistrationAuthenticationFragment,
                            binding.pwRulePattern,
                            PasswordRules.hasNoRepetitionOrSequence(charSequence.toString())
                        )
                    }
                }
            } catch (e: Exception) {
                // Failures are logged and swallowed, so typing keeps working even when a rule
                // check throws.
                Logger2.logBreadcrumb(
                    "TextWatcher failed for input validation"
                )
                Logger2.logException(e)
            }
        }

        override fun afterTextChanged(editable: Editable) {}
    }

    companion object {
        const val DEFAULT_SALUTATION = 0
        /**
         * Sets a filled or an outlined check icon at the start of the rule text and clears the
         * other three drawable slots.
         */
        fun updateRule(
            regAuthFrag: RegistrationAuthenticationFragment,
            tv: TextView,
            isValid: Boolean
        ) {
            tv.setCompoundDrawablesWithIntrinsicBounds(
                if (isValid) {
                    ResourcesCompat.getDrawable(
                        regAuthFrag.resources,
                        R.drawable.ic_check_box,
                        null
                    )
                } else {
                    ResourcesCompat.getDrawable(
                        regAuthFrag.resources,
                        R.drawable.ic_check_box_outline,
                        null
                    )
                },
                null,
                null,
                null
            )
        }

        /**
         * Sends the trimmed email together with the passkey options data. Nothing is sent when the
         * fragment has no activity, and unlike submitRegistration it does not set a loading state.
         */
        fun submitPasskey(regFrag: RegistrationAuthenticationFragment, cur: RegistrationOptions) {
            val authBody = VerifyRegisterPasskeyBody()
            authBody.setEmail(regFrag.email.trim { it <= ' ' })
            authBody.setRegistrationOptions(cur.data)
            val successCallback = SuccessCallback(regFrag, 2)
            val errorCallback = ErrorCallback(regFrag, 2)
            val activity = regFrag.activity
            if (activity != null) {
                val sessionManager = SessionManager.getInstance()
                VerifyRegisterPasskeyRequest(
                    sessionManager,
                    authBody,
                    activity
                ).execute(successCallback, errorCallback)
            }
        }
    }
}
