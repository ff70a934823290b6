/*
 * Runs the app's startup screen: it decides between a selection dialog, the welcome onboarding,
 * the cookie consent screen or the network-driven start, then hands results to separate callback
 * objects. onCreate prepares the translator, security provider, full-screen window and response
 * callbacks, and onResume picks the branch from the stored first-start flag and tracking-cookie
 * state. Once onboarding finishes, onLocaleSelected or onError persists the locale and first-start
 * flags and registers with NetworkMonitor. onConnectivityChanged then configures Firebase Remote
 * Config and requests shop instances for the stored locale. onPause unregisters the monitor, so
 * the network-driven start only proceeds while the activity is in the foreground.
 */
package de.syritia.blaetterkatalog.customer.emp.startup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import app.api.ApiResponseParser
import app.base.BaseScreenActivity
import app.startup2.AppDataCallback
import app.startup2.DialogFailureCallback
import app.startup2.InstanceSuccessCallback
import app.startup2.LocaleFailureCallback
import app.startup2.PlayServicesResultCallback
import app.startup2.RemoteConfigFetchListener
import app.startup2.ShopLoadedCallback
import app.startup2.UpdateInfoCallback
import app.startup2.UrlResultCallback
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import app.datastore2.DataStorePreferences
import app.datastore2.IntentUtils2
import app.datastore2.Logger2
import app.datastore2.NetworkMonitor
import app.datastore2.SessionManager
import app.datastore2.Translator
import app.datastore2.UrlHelper
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.MaintenanceActivity
import de.syritia.blaetterkatalog.customer.emp.startup.debug.QRCodeScannerActivity
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.AppData
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.AppUpdateInformationResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import prileno.SelectPrileNoDialog
import app.callbacks.ResponseCallback
import retrofit2.HttpException
import app.launcher.ActivityLauncher
import app.onboarding.OnboardingFragment
import app.onboarding.PrivacyFragment
import app.onboarding.PrivacyHost
import app.datastore2.LoginTask
import app.support.ErrorLauncher
import java.util.Locale
import java.util.concurrent.TimeUnit

class StartUpActivity : BaseScreenActivity(), NetworkMonitor.StateCallback, SelectPrileNoDialog.Callback, PrivacyHost {
    /**
     * Both response callbacks stay null until onCreate assigns them, so anything reading them
     * before onCreate sees null.
     */
    var shopDataCallback: ResponseCallback<ShopResponse<*>>? = null
    var updateInfoCallback: ResponseCallback<ShopResponse<*>>? = null
    val majorMinorVersion: String

    var qrCodeUrl: String? = null
    var settingsManager: Translator? = null

    var localeConfirmed: Boolean = false
    /**
     * The search for "." starts at index 3, which skips the first dot at index 2 and finds the one
     * at index 5, so majorMinorVersion becomes "25.46".
     */
    init {
        val type = IntentUtils2.pdfMimeTypes
        val index: Int = "25.46.1".indexOf(".", 3)
        majorMinorVersion = "25.46.1".substring(0, index)
    }

    /**
     * Takes the same path as onLocaleSelected and also sets localeConfirmed; the received string
     * is stored under the used-locale key, with null stored as "".
     */
    override fun onError(errorCode: String?) {
        DataStorePreferences.writeValueBlocking(DataStorePreferences.getFirstStartDoneFlag(), true)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.getTrackingCookiesFlag(), true)
        localeConfirmed = true
        DataStorePreferences.writeValueBlocking(DataStorePreferences.getUsedLocaleKey(), errorCode ?: "")
        NetworkMonitor.register(this@StartUpActivity, this@StartUpActivity)
    }

    /**
     * Registered in a property initializer because activity result launchers must be registered
     * before the activity reaches the STARTED state.
     */
    val maintenanceLauncher = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PlayServicesResultCallback(this))
    /**
     * Called by NetworkMonitor after registration; offline shows the error screen through
     * maintenanceLauncher, online starts the data load.
     */
    override fun onConnectivityChanged(connected: Boolean) {
        if (Logger2.enabled) {

        }
        if (!connected) {
            val errorListener = ErrorLauncher.createErrorIntent(this, DataStorePreferences, true)
            ActivityLauncher.launch(this.maintenanceLauncher, errorListener)
        } else {
            // Start App flow
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            // Twelve hours is 43200 seconds, the minimum gap between real Remote Config fetches.
            val minimum = TimeUnit.HOURS.toSeconds(12)
            remoteConfig.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(minimum).build())
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            remoteConfig.fetchAndActivate().addOnCompleteListener(RemoteConfigFetchListener())

            // The fetch started above completes asynchronously, so this read sees whichever values
            // are active at this moment, either the XML defaults or values activated earlier.
            if (!FirebaseRemoteConfig.getInstance().getBoolean("darkmode_featureFlag")) {
                DataStorePreferences.writeValueBlocking(DataStorePreferences.getDarkModeFlag(), false)
            }
            // The device locale string, for example "de_DE", is passed as the fallback when the
            // locale lookup runs.
            val usedLocale = Locale.getDefault().toString()
            val pickedLocale = DataStorePreferences.getUsedLocaleOrDefault(usedLocale)
            loadInstances(pickedLocale)

        }
    }
    /**
     * The scanner's result is handed to UrlResultCallback rather than handled in this class.
     */
    val qrScannerLauncher = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), UrlResultCallback(this))
    /**
     * Cancelling the selection dialog opens the QR code scanner instead of closing the start flow.
     */
    override fun onCancel() {
        val myIntent = Intent(this, QRCodeScannerActivity::class.java)
        ActivityLauncher.launch(this.qrScannerLauncher, myIntent)
    }


    override fun onSelected(selected: String) {
        // Shops are loaded only when UrlHelper.isProduction is true; a null selection falls back
        // to "de_DE".
        if (UrlHelper.isProduction) {
            val loader = LoginTask(SessionManager.getInstance(), selected ?: "de_DE", 1)
            loader.dispatch(ShopLoadedCallback(this@StartUpActivity), DialogFailureCallback(this@StartUpActivity))
        }

    }

    // Requests the shop instances for the locale; the callbacks receive the result or the error
    private fun loadInstances(pickedLocale: String?) {
        val sessionManager = SessionManager.getInstance()
        val callback = InstanceSuccessCallback(this@StartUpActivity)
        val failureCallback = LocaleFailureCallback(this@StartUpActivity)
        sessionManager.loadInstancesByLocale(pickedLocale, callback, failureCallback, this@StartUpActivity)
    }

    /**
     * Writes all three flags with blocking writes before registering, so onConnectivityChanged and
     * later onResume calls read the updated values.
     */
    override fun onLocaleSelected(locale: String?) {
        // Save chosen/used locale, mark start flow as completed
        DataStorePreferences.writeValueBlocking(DataStorePreferences.getFirstStartDoneFlag(), true)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.getTrackingCookiesFlag(), true)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.getUsedLocaleKey(), locale ?: "")

        NetworkMonitor.register(this@StartUpActivity, this@StartUpActivity)
    }

    /**
     * The tag is logged before the finishing check, so it is recorded even when no screen is
     * shown.
     */
    fun showStartupError(logTag: String?, e: Throwable?) {
        Logger2.logKeyValue("StartUp", logTag ?: "")
        if (isFinishing) {
            return
        }

        if (e is HttpException) {
            // Server-side errors (status 500 and above) open the maintenance screen; other HTTP
            // errors show the code parsed from the error body.
            if (e.code() >= 500) {
                val myintent = Intent(this@StartUpActivity, MaintenanceActivity::class.java)
                ActivityLauncher.launch(this.maintenanceLauncher, myintent)
            } else {
                val errorResponse = ApiResponseParser.parseErrorResponse(e.response())
                ErrorLauncher.showError(this@StartUpActivity, DataStorePreferences, "ERROR:${errorResponse.code}")
            }
        } else {
            Logger2.logException(e)
            // Any non-HTTP throwable, including null, is logged and shown with this fixed error
            // code.
            ErrorLauncher.showError(this@StartUpActivity, DataStorePreferences, "ERROR:10101")
        }
    }

    /**
     * Falls back to the device locale string when nothing was saved under the wizard key.
     */
    override fun getSavedLocale(context: Context): String? {
        val wizard = context.getSharedPreferences("WizardSharedPreference", Context.MODE_PRIVATE)
        val locale = Locale.getDefault()
        return wizard.getString("welcome_locale_key", locale.toString())
    }

    override fun onCreate(savedinstancestate: Bundle?) {
        super.onCreate(savedinstancestate)
        val applicationContext = this.applicationContext
        settingsManager = Translator.instance
        // Reuses the shared Translator instance and only creates one when none exists.
        if (settingsManager == null) {
            settingsManager = if (applicationContext != null) {
                Translator(applicationContext)
            } else {
                throw RuntimeException("You must pass a context to create a new instance!!")
            }

        }

        // Updates the security provider; when Play services are missing or repairable the failure
        // is only logged and startup continues.
        try {
            // Initialize mobile security
            ProviderInstaller.installIfNeeded(this)
        } catch (e: GooglePlayServicesNotAvailableException) {
            Logger2.logKeyValue("StartUp", "Google play services not installed!")
            Logger2.logException(e)
        } catch (e2: GooglePlayServicesRepairableException) {
            Logger2.logKeyValue("StartUp", "Google play services not installed!")
            Logger2.logException(e2)
        }

        // A launcher start on top of an existing task without a payload just closes this instance
        val startActivity = !this.isTaskRoot
        if (startActivity) {
            val intent = getIntent()
            if (intent != null) {
                val action = intent.action

                // Only a plain launcher start (MAIN action plus LAUNCHER category) without a
                // "payload" extra is closed; other intents reaching a non-root instance keep
                // running.
                if (intent.hasCategory("android.intent.category.LAUNCHER") && action != null && action == "android.intent.action.MAIN") {
                    val intentExtras = intent.extras
                    if (intentExtras == null || !intent.hasExtra("payload")) {
                        finish()
                        return
                    }

                }
            }
        }
        // The no-title feature must be requested before any content view is set, which happens
        // later in onResume.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)


        val usedLocale = Locale.getDefault().toString()
        // The translator is set to the stored locale, or to the device locale string when none is
        // stored, before any screen text is shown.
        settingsManager?.setLocale(DataStorePreferences.getUsedLocaleOrDefault(usedLocale))

        shopDataCallback = AppDataCallback(this)

        updateInfoCallback = UpdateInfoCallback(this)
    }

    /**
     * Unregistering here means a connectivity change while paused does not start the data load.
     */
    override fun onPause() {
        super.onPause()
        if (Logger2.enabled) {

        }
        NetworkMonitor.unregister(this)
    }

    override fun onResume() {
        if (Logger2.enabled) {

        }
        // Runs on every resume, so the chosen branch is re-evaluated after returning from the
        // scanner, the error screen or the background.
        super.onResume()
        // A stored locale means the first start was already completed
        if (DataStorePreferences.getUsedLocaleOrDefault("").isNotEmpty()) {
            DataStorePreferences.writeValueBlocking(DataStorePreferences.getFirstStartDoneFlag(), true)
        }

        if (UrlHelper.isProduction) {
            // Let the user pick a dev instance
            val dialog = SelectPrileNoDialog.INITIAL_INDEX
            val fm = supportFragmentManager
            val args = Bundle()
            // A URL held in qrCodeUrl is forwarded to the dialog as the "qr_code_url" argument.
            if (qrCodeUrl != null) {
                args.putString("qr_code_url", qrCodeUrl)
            }
            val selectInstanceDialog = SelectPrileNoDialog()
            selectInstanceDialog.arguments = args
            // The dialog reports back through onSelected and onCancel on this activity.
            selectInstanceDialog.listener = this
            selectInstanceDialog.show(fm, "dialog")
        } else {
            // Check if onboarding is needed
            if (DataStorePreferences.readValueBlocking(DataStorePreferences.getFirstStartDoneFlag(), false)) {
                // Returning users without a cookie decision get the privacy screen; the tag check
                // keeps a resume from adding a second fragment.
                if (!DataStorePreferences.isTrackingCookiesSet()) {
                    val cookiesFragment = supportFragmentManager.findFragmentByTag("WelcomeCookieFragment") as PrivacyFragment?
                    // Show welcome onboarding screen
                    if (cookiesFragment == null) {
                        val welcomeLayout = layoutInflater.inflate(R.layout.startup_layout, null)
                        setContentViewWithEdgeInsets(welcomeLayout)
                        window.decorView.setBackgroundResource(0)
                        val pf = PrivacyFragment.newInstance()
                        val ft = supportFragmentManager.beginTransaction()
                        ft.add(R.id.container, pf, "WelcomeCookieFragment")
                        ft.commit()
                    }
                } else {
                    // In this branch tracking cookies are already set, so registration happens
                    // when no PrivacyFragment is tagged "WelcomeCookieFragment".
                    if (!DataStorePreferences.isTrackingCookiesSet() || supportFragmentManager.findFragmentByTag("WelcomeCookieFragment") !is PrivacyFragment) {
                        NetworkMonitor.register(this, this)

                    }
                }
            } else {
                // Show welcome onboarding to user
                val fragment2 = supportFragmentManager.findFragmentByTag("welcomeWizard") as OnboardingFragment?
                // Show welcome onboarding screen
                if (fragment2 == null) {
                    val welcomeLayout = layoutInflater.inflate(R.layout.startup_layout, null)
                    setContentViewWithEdgeInsets(welcomeLayout)
                    window.decorView.setBackgroundResource(0)
                    val fragment = OnboardingFragment.newInstance()
                    val ft = supportFragmentManager.beginTransaction()
                    ft.add(R.id.container, fragment, "welcomeWizard")
                    ft.commit()
                }
            }
        }
    }

    override fun saveLocale(context: Context, locale: String?) {
        // commit writes synchronously, so the saved locale is readable through getSavedLocale as
        // soon as this returns.
        context.getSharedPreferences("WizardSharedPreference", Context.MODE_PRIVATE).edit().putString("welcome_locale_key", locale)
            .commit()
    }


    companion object {
        /**
         * JvmField exposes the constant to Java as a plain static field without a getter.
         */
        @JvmField
        val ZERO_VALUE = 0
    }
}
