/*
 * Drives social sign-in on the registration screen by showing Google and Facebook buttons and
 * turning each provider's token into a backend login. Which buttons show depends on the last
 * stored login type or the showAllLoginOptions argument. A token reaches handleGoogleSignIn or
 * handleFacebookLogin through a button tap, the Google sign-in activity result, Google silent
 * sign-in, a still-valid Facebook access token, or LoginResultListener. Both handlers fill a
 * RemoteAccount, notify the parent AccountFragment, track the tap and run RemoteAccountLogin with
 * the parent's callbacks. onAttach must set listener, and onCreateView must build binding, before
 * onViewCreated uses them.
 */
package app.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBindings
import com.facebook.AccessToken
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.RemoteAccount
import de.syritia.blaetterkatalog.customer.emp.R
import app.account.AccountFragment
import app.auth.BaseAuthFragment
import app.databinding.RegistrationBinding
import app.datastore2.SessionManager
import app.datastore2.Tracker
import app.datastore2.RemoteAccountLogin
import app.datastore2.DataStorePreferences

class LoginFragment : BaseAuthFragment() {

    private var googleSignInButton: SignInButton? = null
    private var facebookLoginButton: LoginButton? = null
    /**
     * Kept so onActivityResult can forward results to the Facebook SDK; it is set in onViewCreated
     * and is null before then.
     */
    private var callbackManager: CallbackManagerImpl? = null
    /**
     * Built in onViewCreated only when a context is available; while it is null, tapping the
     * Google button does nothing.
     */
    var googleSignInClient: GoogleSignInClient? = null
    private var binding: RegistrationBinding? = null
    /**
     * Set to the parent fragment when that parent is an AccountFragment, otherwise null; when
     * null, login still runs but with no start notice and null callbacks.
     */
    var listener: AccountFragment? = null

    /**
     * Registered during construction, as the Activity Result API requires this before the fragment
     * is created; the returned intent is turned into a sign-in task for handleGoogleSignIn.
     */
    val signInLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> handleGoogleSignIn(GoogleSignIn.getSignedInAccountFromIntent(result.data)) }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.listener = parentFragment as? AccountFragment
    }

    override fun initContent() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.registration, container, false)

        val facebookButton = ViewBindings.findChildViewById<LoginButton>(view, R.id.fb_button)
        val googleButton = ViewBindings.findChildViewById<SignInButton>(view, R.id.google_button)

        if (facebookButton != null && googleButton != null) {
            // The root view must be a LinearLayout, or this cast throws.
            binding = RegistrationBinding(view as LinearLayout, facebookButton, googleButton)
            return view
        }

        // If both buttons are missing, fb_button is the one reported.
        val missingId = when {
            facebookButton == null -> R.id.fb_button
            else -> R.id.google_button
        }

        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val enumText = DataStorePreferences.getLatestLoginType()
        // Unknown or absent stored text falls back to NONE; for example, "FACEBOOK" shows only the
        // Facebook button unless showHint is true.
        val loginType = LoginType.entries.find { it.name == enumText } ?: LoginType.NONE
        // Missing arguments or a missing key count as false.
        val showHint = arguments?.getBoolean("showAllLoginOptions") ?: false

        googleSignInButton = binding?.googleButton?.apply {
            setSize(SignInButton.SIZE_STANDARD)
            visibility = if (loginType.name == "GOOGLE" || showHint)  View.VISIBLE else View.GONE
        }

        // Set up Facebook login button
        facebookLoginButton = binding?.fbButton?.apply {
            setFragment(this@LoginFragment)
            setPermissions("public_profile,email")
            visibility = if (loginType.name == "FACEBOOK" || showHint)  View.VISIBLE else View.GONE
        }

        context?.let {
            val gso = LoginOptions.create()
            googleSignInClient = GoogleSignIn.getClient(it, gso)
        }

        googleSignInButton?.apply {
            setOnClickListener {
                googleSignInClient?.let { client -> signInLauncher.launch(client.signInIntent) }
            }
        }

        // Restores an existing Google session without user interaction
        googleSignInClient?.silentSignIn()?.addOnCompleteListener { task ->
            handleGoogleSignIn(task)
        }


        val manager = CallbackManagerImpl()
        callbackManager = manager

        // Register Facebook callback
        facebookLoginButton?.registerCallback(manager, LoginResultListener(this))
        facebookLoginButton?.setOnClickListener { }

        // A still-valid token from an earlier session logs in straight away, without a tap.
        val accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken != null && !accessToken.isExpired) {
            handleFacebookLogin(accessToken)
        }

    }

    /**
     * getResult throws ApiException when sign-in fails or is cancelled; the exception is caught
     * and nothing else happens, so the parent is not told. A null account also does nothing.
     */
    fun handleGoogleSignIn(task: Task<GoogleSignInAccount>) {
        try {
            val account = task.getResult(ApiException::class.java)
            account?.let {
                val remoteAccount = RemoteAccount()
                remoteAccount.googleIDToken = it.idToken
                // This provider ID and the GOOGLE login type below identify the provider to
                // RemoteAccountLogin.
                remoteAccount.oAuthProviderID = "GooglePlus"

                // The parent is told before the request starts, and the tap is then tracked.
                listener?.onRequestStarted()

                Tracker.trackEvent(
                    "Button.Login", "google", null
                )

                val successCallback = listener?.responseCallback()
                val errorCallback = listener?.errorCallback()
                // Login runs only while the fragment has an activity to hand to
                // RemoteAccountLogin.
                activity?.let { activity ->
                    RemoteAccountLogin(
                        SessionManager.getInstance(),
                        remoteAccount,
                        "GOOGLE",
                        activity
                    ).login(successCallback, errorCallback)
                }
            }
        } catch (e: ApiException) {
            e.statusCode
        }
    }

    /**
     * Called from onViewCreated and LoginResultListener. Null or expired tokens are ignored;
     * otherwise the method mirrors handleGoogleSignIn, using the Facebook token and the FACEBOOK
     * login type.
     */
    fun handleFacebookLogin(token: AccessToken?) {
        token?.let {
            if (!it.isExpired) {
                val remoteAccount = RemoteAccount()
                remoteAccount.facebookToken = it.token
                remoteAccount.oAuthProviderID = "facebook"

                listener?.onRequestStarted()

                Tracker.trackEvent(
                    "Button.Login", "facebook", null
                )

                val successCallback = listener?.responseCallback()
                val errorCallback = listener?.errorCallback()
                activity?.let { activity ->
                    RemoteAccountLogin(
                        SessionManager.getInstance(),
                        remoteAccount,
                        "FACEBOOK",
                        activity
                    ).login(successCallback, errorCallback)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results go to the Facebook callback manager first, so LoginResultListener receives the
        // login result.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val defaultFlag = 0
    }
}
