/*
 * Drives a two-step login on one binding that lives from onCreateView to onDestroyView.
 * onViewCreated wires each button to a small listener class that calls back into this fragment,
 * and challenge and passkeyLogin carry the e-mail step's answer into the next step. Both sign-in
 * paths report to the same pair, SuccessCallback and ErrorCallback kind 1, which the base class
 * also gets from responseCallback and errorCallback. The password path runs the reCAPTCHA step on
 * the activity's coroutine scope; the passkey path suspends on the device provider and then
 * verifies through an Rx chain bound to the view's lifecycle.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.GetCredentialException
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.api.PasskeyChallengeMapper
import app.auth.ActionClickListener
import app.auth.BaseAuthFragment
import app.auth.ClickHandler
import app.auth.ClickHandler2
import app.auth.FragmentClickListener
import app.base.LoginActionClickListener
import app.base.ScreenClickListener
import app.base.executeRecaptchaLoginAndAwaitInitialize
import app.binding.LargeLoginBinding
import app.callbacks.ResponseCallback
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2
import app.datastore2.PasskeyCallback
import app.datastore2.PasswordLogin
import app.datastore2.SessionManager
import app.datastore2.Translator
import app.login.LoginFragment
import app.login.LoginListener
import app.ui.listeners.NavigationClickListener
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import callbacks.ErrorCallback
import callbacks.SuccessCallback
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.VerifyAuthenticationPasskeyBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import listeners.RegistrationListener
import o8.SocialAuthCallbacks
import passkeyprovider.DevicePasskeyProvider
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The login screen (login type "LARGE"): the e-mail step asks the shop whether the user has a
 * passkey (ClickHandler2 kind 1 -> AuthResponseHandler kind 1); a passkey signs in at once, else
 * the password step logs in with a reCAPTCHA token (PasswordLogin -> SuccessCallback /
 * ErrorCallback kind 1). A login ends in the host's startAuthentication. "Other login options"
 * (ActionClickListener's last kind) shows the Google and Facebook buttons (LoginFragment) in
 * social_host; their remote login answers the same callbacks.
 */
class LargeLoginFragment : BaseAuthFragment(), SocialAuthCallbacks {

    var binding: LargeLoginBinding? = null
    var navController: NavController? = null
    /**
     * Throws a NullPointerException until onViewCreated has set navController.
     */
    val controllerInterface: NavController get() = navController!!
    /** The host (LoginActivity), told of a login or of leaving without one. */
    var loginListener: RegistrationListener? = null
    var listener: LoginListener? = null
    var socialChildFragment: LoginFragment? = null
    /**
     * Creating the fragment throws when Translator.instance is still null, so the translator must
     * exist before this fragment is built.
     */
    val translator: Translator = Translator.instance
        ?: throw RuntimeException("You must pass a context to create a new instance!!")

    /** False once the shop said that the e-mail's user has no passkey. */
    var passkeyLogin = true
    /** The shop's sign-in challenge for the e-mail's passkey. */
    var challenge: String = ""

    /** The e-mail step lasts until the password field shows. */
    val isEmailStep: Boolean
        get() = binding?.passwordContainer?.visibility != View.VISIBLE

    override fun initContent() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a RegistrationListener leaves this null instead of failing; onDetach
        // clears it again, so the detached fragment holds no host.
        loginListener = context as? RegistrationListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_large_login, container, false)
        binding = LargeLoginBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = NavHostFragment.findNavController(this)
        val binding = binding ?: return
        binding.loginButton.setOnClickListener(ClickHandler2(this, 1))
        binding.closeButton.setOnClickListener(LoginActionClickListener(this, 1))
        binding.forgotPasswordButton.setOnClickListener(FragmentClickListener(this, 1))
        binding.changePasswordButton.setOnClickListener(NavigationClickListener(this, 4))
        binding.createAccountButton.setOnClickListener(ScreenClickListener(this, 2))
        binding.socialLoginButton.setOnClickListener(ActionClickListener(this, 3))
        // Continuing without an account is offered where the web shop's checkout asked for a login.
        if (arguments?.getBoolean("displayGuestLogin") == true) {
            binding.withoutAccountButton.visibility = View.VISIBLE
            binding.withoutAccountButton.setOnClickListener(ClickHandler(this, 1))
        }
    }

    override fun onDetach() {
        super.onDetach()
        loginListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The base class's request hooks: loading shows from the start of a request to its end, and
     * the results go to the same kind-1 callbacks as every other login path here.
     */
    override fun onRequestStarted() = setLoading(true)

    override fun responseCallback() = SuccessCallback(this, 1) as ResponseCallback<ShopResponse<UserAuthResponse>>

    override fun errorCallback() = ErrorCallback(this, 1) as ResponseCallback<Throwable>

    override fun onRequestFinished() = setLoading(false)

    fun resetErrors() {
        // Clears the errors of both steps at once.
        binding?.emailInputLayout?.error = null
        binding?.passwordLayout?.error = null
    }

    /** The password step: a reCAPTCHA token for the login, then the login with it. */
    fun loginWithPassword(userName: String, password: String?, phone: String) {
        // Only a LoginActivity host can run the reCAPTCHA step; with any other host this does
        // nothing.
        val activity = activity as? LoginActivity ?: return
        // Launched in the activity's scope, so the coroutine outlives this fragment's view but
        // ends with the activity.
        activity.lifecycleScope.launch {
            // A null password is sent as the empty string, and a failed token step reaches the
            // same ErrorCallback as a failed login.
            activity.executeRecaptchaLoginAndAwaitInitialize(
                { token ->
                    PasswordLogin(SessionManager.getInstance(), userName, password ?: "", phone, token, activity)
                        .login(SuccessCallback(this@LargeLoginFragment, 1), ErrorCallback(this@LargeLoginFragment, 1))
                },
                { error -> ErrorCallback(this@LargeLoginFragment, 1).accept(error) }
            )
        }
    }

    /**
     * Signs in with the e-mail's passkey: the device's passkey provider (handed in here, as
     * androidx.credentials loads it where the system has no credential service) answers the shop's
     * request, and the shop checks the assertion against [challenge].
     */
    suspend fun signInWithPasskey(request: GetCredentialRequest) {
        setLoading(true)
        val context = requireContext()
        // Turns the provider's callback into a suspension: a result resumes with the response, and
        // an error resumes by throwing the GetCredentialException out of this method to its
        // caller; Runnable::run delivers the callback on whatever thread the provider calls it
        // from.
        val response = suspendCancellableCoroutine<GetCredentialResponse> { continuation ->
            DevicePasskeyProvider(context).onGetCredential(context, request, null, Runnable::run,
                object : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
                    override fun onResult(result: GetCredentialResponse) = continuation.resume(result)
                    override fun onError(e: GetCredentialException) = continuation.resumeWithException(e)
                })
        }
        val body = VerifyAuthenticationPasskeyBody()
        // The cast throws ClassCastException when the answer is not a public-key credential.
        body.setAuthenticationOptions((response.credential as PublicKeyCredential).authenticationResponseJson)
        body.setChallenge(challenge)
        // The e-mail is read from the field at this moment; without a binding it is null.
        body.setEmail(binding?.emailInputLayout?.editText?.text?.toString())
        val sessionManager = SessionManager.getInstance()
        // The call runs on the IO scheduler, answers on the main thread and is disposed when the
        // view is destroyed; viewLifecycleOwner throws if the view is already gone when the
        // credential arrives.
        sessionManager.apiHolder.api.verifyAuthenticationPasskey(" Bearer " + DataStorePreferences.getAccessToken(), body)
            .map(PasskeyChallengeMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
            .subscribe(PasskeyCallback(sessionManager, SuccessCallback(this, 1)), ErrorCallback(this, 1))
    }

    /**
     * No passkey answered (none on this device, or cancelled): the error shows at the e-mail, and
     * the passkey recovery (PasskeyRecoveryStartFragment) is offered for it.
     */
    fun onPasskeyLoginFailed(throwable: Throwable) {
        Logger2.logException(throwable)
        // Ends the loading that signInWithPasskey starts.
        dismissLoading()
        binding?.emailInputLayout?.error = translator.translate("ERROR:20140")
        binding?.recoverPasskeyButton?.visibility = View.VISIBLE
        // The listener reads the e-mail field when tapped, not when the failure happened, so an
        // e-mail changed in between is the one sent to the recovery screen.
        binding?.recoverPasskeyButton?.setOnClickListener {
            val email = Bundle()
            email.putString("email", binding?.emailInputLayout?.editText?.text?.toString())
            // With no navController yet, a tap does nothing.
            navController?.navigate(R.id.passkey_recovery_start, email)
        }
    }
}
