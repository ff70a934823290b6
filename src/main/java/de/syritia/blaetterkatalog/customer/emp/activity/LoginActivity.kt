/*
 * Hosts the login and registration navigation graph and picks its start destination from intent
 * extras and the last stored login type. Callbacks from the graph's screens arrive through the
 * listener interfaces this activity implements. Each callback either navigates within the graph,
 * starts a session request through SessionManager, or finishes the activity. A NetworkMonitor
 * registration is held between onResume and onPause, and a lost connection opens the error screen.
 * In onCreate, reCAPTCHA setup is started on an IO coroutine before the layout is built.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.NavHostFragment
import app.base.BaseScreenActivity
import app.base.LoginCallbackRouter
import app.base.LoginEdgeColorListener
import app.base.LoginResponseRouter
import app.base.RecaptchaInitTask
import app.binding.LoginBinding
import com.google.android.recaptcha.RecaptchaClient
import app.datastore2.AppActions
import app.datastore2.DataStorePreferences
import app.datastore2.NetworkMonitor
import app.datastore2.SessionManager
import app.datastore2.Tracker
import app.datastore2.Translator
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RegistrationBody
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.launcher.ActivityLauncher
import listeners.PrivacyLevel
import listeners.RegistrationListener
import o8.AuthListener
import startup.EventTypes
import app.support.ErrorLauncher

class LoginActivity : BaseScreenActivity(), PrivacyLevel, RegistrationListener, NetworkMonitor.StateCallback, AuthListener,
    o8.RegistrationListener {

    /**
     * Runs RecaptchaInitTask on an IO thread so that onCreate does not wait for it.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)
    private val ioScopeSecondary = CoroutineScope(Dispatchers.IO)

    /**
     * Callers can suspend on this until a RecaptchaClient is completed into it; this class only
     * creates the deferred.
     */
    val recaptchaClient = CompletableDeferred<RecaptchaClient>()

    private lateinit var navHostFragment: NavHostFragment
    /**
     * Set from the "forwardToAccount" extra in onCreate and false when the extra is missing; it is
     * public so other code can read it.
     */
    var forwardToAccount: Boolean = false
    /**
     * Registered as a field because AndroidX requires result launchers to be registered before the
     * activity is started; the empty callback ignores whatever the error screen returns.
     */
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    /**
     * Pairs with the registration in onResume, so connectivity callbacks arrive only while the
     * activity is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        NetworkMonitor.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        NetworkMonitor.register(this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetches the Translator instance before any UI is built; the returned object is not kept
        // here.
        Translator.getInstance(applicationContext)

        ioScope.launch {
            RecaptchaInitTask.run(this@LoginActivity)
        }

        val layout = this.layoutInflater.inflate(
            R.layout.activity_login,
            null,
            false
        )

        val view = LoginBinding.bind(layout)
        val progressBinding = view.toolbar
        setContentViewWithEdgeInsets(view.root)
        this.progressBinding = progressBinding
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.arrow_image_back)
        var startGuest = false
        var startRegistration = false

        // Each flag falls back to false when its extra is absent.
        intent?.let { intent ->
            forwardToAccount = intent.getBooleanExtra("forwardToAccount",
                false)
            startRegistration = intent.getBooleanExtra("startWithRegistration",
                false)
            startGuest = intent.getBooleanExtra("displayGuestLogin",
                false)
        }
        // The cast fails if the layout has no NavHostFragment under this id.
        navHostFragment = supportFragmentManager.
        findFragmentById(R.id.nav_host_fragment_activity_login) as NavHostFragment
        val navController = navHostFragment.navController
        navController.addOnDestinationChangedListener(LoginEdgeColorListener(
            view,
            this
        ))


        val navInflater = navController.navInflater

        val graph = navInflater.inflate(R.xml.mobile_navigation_login)


        // The registration flag takes priority. Without it, a last login type of "GOOGLE" or
        // "FACEBOOK" selects navigation_new_layout_mobile_login, and any other type, including
        // "LARGE", selects navigation_new_mobile_login.
        if (startRegistration){
            graph.setStartDestination(R.id.navigation_registration)
        }
        else if(DataStorePreferences.getLatestLoginType() != "GOOGLE" && DataStorePreferences.getLatestLoginType() != "FACEBOOK"){
            if (DataStorePreferences.getLatestLoginType() == "LARGE") {
                graph.setStartDestination(
                    R.id.navigation_new_mobile_login)
            }
            else {
                graph.setStartDestination(
                    R.id.navigation_new_mobile_login)
            }
        }
        else {
            graph.setStartDestination(
                R.id.navigation_new_layout_mobile_login)
        }

        // The start destination must be set before setGraph, because the graph is applied here.
        // Only the guest case passes arguments, and its start destination receives
        // displayGuestLogin = true.
        if (startGuest) {
            Tracker.trackAppStart(this, "che_login")
            val args = Bundle()
            args.putBoolean("displayGuestLogin", true)
            navController.setGraph(graph, args)
        }
        else {
            navController.setGraph(graph, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Navigate to the data protection statement.
     */
    override fun navigateToDataProtection() {
        // The destination receives a bundle built by AppActions from the translated
        // MENULINK_DATAPROTECTION text, and no navigation options.
        navHostFragment.navController.navigate(R.id.action_to_dataProtectionFragment, AppActions.createStartUrlBundle(
                Translator.getInstance(applicationContext).translate("MENULINK_DATAPROTECTION")
            ),
            null
        )

    }
    /**
     * Start authentication with chosen login details.
     */
    override fun startAuthentication() {
        // A stored login makes AppActions use the salted hash as the contact login. Without one,
        // the EventTypes state is reset and cleared first. Both paths then start the same session
        // request.
        if (DataStorePreferences.isLoggedIn()) {
            AppActions.setContactLogin(DataStorePreferences.getSaltedHash())
        } else {
            EventTypes.get().reset()
            EventTypes.clear()
            EventTypes.get().reset()
        }
        SessionManager.getInstance().SessionRequest(this).start(
            LoginCallbackRouter(this, 0),
            LoginResponseRouter(this, 0)
        )
    }
    /** A social login or a recovered passkey went through: the session starts as after any login. */
    override fun onLoginSuccess() = startAuthentication()

    /**
     * A confirmed registration starts the session the same way as a login.
     */
    override fun onRegistrationConfirmed() = startAuthentication()

    /** The registration form is complete: its second step (password or passkey) gets its details. */
    override fun registerUser(forename: String, lastname: String, email: String, birthdate: String, rejectAds: Boolean) {
        // These keys are the argument names under which the form's details reach
        // registrationAuthenticatorFragment.
        val details = Bundle()
        details.putString("forename", forename)
        details.putString("lastname", lastname)
        details.putString("email", email)
        details.putString("birthdate", birthdate)
        details.putBoolean("rejectAds", rejectAds)
        navHostFragment.navController.navigate(R.id.registrationAuthenticatorFragment, details)
    }

    /** The registration form's "already registered": the login. */
    override fun loginRequested() {
        navHostFragment.navController.navigate(R.id.action_registrationFragment_to_largeLoginFragment)
    }

    /** Starts authentication after a registration. */
    override fun onRegistered(data: RegistrationBody) {
        startAuthentication()
    }
    /** Leave login view. */
    override fun onLoginCancelled() {
        // Sends result code 7 with the launching intent back to the caller, then closes the
        // activity.
        setResult(7, intent)
        finish()
    }
    /** Shows the error screen when the data connection is lost. */
    override fun onConnectivityChanged(hasConnection: Boolean) {
        // Only a lost connection has an effect here, and every loss reported while the activity is
        // resumed launches the error screen again.
        if (!hasConnection) {
            ActivityLauncher.launch(
                loginLauncher,
                ErrorLauncher.createErrorIntent(
                    this,
                    DataStorePreferences,
                    false
                )
            )
        }
    }

    companion object {
        /** Zero. */
        const val ZERO = 0
    }
}
