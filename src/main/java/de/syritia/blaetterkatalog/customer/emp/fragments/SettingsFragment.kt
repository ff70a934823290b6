/*
 * Settings screen that lists the shop instances a user can switch to, shows preference switches
 * and cards gated by feature flags, and carries out a shop change. On view creation it sets the
 * switches from stored preferences, attaches click and toggle listeners, translates labels,
 * applies Remote Config visibility and then requests the instance list over the API. Picking an
 * instance stores its locale, name and secure URL in lateinit fields and opens a confirmation
 * dialog. With those fields set, checkAndApplySettings signs out and either runs an update check
 * for a new locale or calls applySelection directly. The view binding exists only between
 * onCreateView and onDestroyView, so every view access goes through a nullable reference.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as MainThreadScheduler

import app.base.ActionClickListener
import app.base.ScreenClickListener
import app.base.ToolbarClickListener

import app.auth.BaseAuthFragment
import app.auth.ClickHandler2
import app.auth.DarkModeToggleListener
import app.auth.NavigationCallback
import app.auth.PersonalizedLogoFragment
import app.auth.ActionClickListener as SettingsClickListener
import app.auth.SettingsErrorHandler
import app.auth.SettingsSaveClickListener
import app.auth.UpdateAndPasskeyCallback
import auth.AppUpdateToggleListener
import auth.VoucherToggleListener
import auth.AppRatingToggleListener
import auth.CancelClickListener

import app.ui.click.CustomDialogFragment
import app.ui.click.SwitchingClickListener

import com.facebook.login.LoginManager as ApplicationContainer
import app.deeplink.InstancesResponseHandler

import app.datastore2.AppUpdateChecker
import app.datastore2.ApiErrorCallback
import app.datastore2.AppUpdateInfoCoroutine
import app.datastore2.DataStorePreferences
import app.datastore2.FeatureListHolder
import app.datastore2.HapticFeedbackReader
import app.datastore2.IntentUtils2
import app.datastore2.Logger2
import app.datastore2.SessionManager
import app.datastore2.TrackingSettingsTitleReader
import app.datastore2.Translator

import app.api.AvailableInstancesMapper
import app.api.ExceptionLogConsumer

import autodispose2.AutoDispose as ScopeConverters
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider as LifecycleScopes
import io.reactivex.rxjava3.schedulers.Schedulers
import com.google.android.gms.auth.api.signin.GoogleSignIn
import app.login.LoginOptions as SignInOptionsFactory

import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfig
import viewmodels.SettingsViewModel

import databinding.SettingsBinding

import app.shop.ui.ShopViewHolder as InstanceItem
import app.shop.ui.ShopListAdapter as SettingsAdapter

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.AvailableInstancesBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.InstanceByResponse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar

import java.lang.reflect.Type
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Implements the shop click listener, so the adapter built with this fragment reports picks
 * through onInstanceSelected.
 */
class SettingsFragment : BaseAuthFragment(), InstanceItem.ShopClickListener {
    /**
     * Created and configured in onViewCreated; nothing in this class shows it.
     */
    var httpErrorSnackbar: Snackbar? = null
    /**
     * All three selection fields are lateinit and set only in onInstanceSelected, so reading them
     * earlier, as checkAndApplySettings and applySelection do, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectedUrl: String
    private lateinit var selectedInstance: String
    private lateinit var selectedLocale: String

    var settingsAdapter: SettingsAdapter? = null
    private lateinit var settingsViewModel: SettingsViewModel
    /**
     * Exposes the lateinit view model as nullable, but the getter still throws if read before
     * onCreate assigns it.
     */
    val viewModel: SettingsViewModel? get() = settingsViewModel
    private var settingsBinding: SettingsBinding? = null
    /**
     * Singleton that both supplies the API service for the instance request and receives the final
     * settings update.
     */
    private val settingsManager: SessionManager = SessionManager.getInstance()

    override fun initContent() {
        // do nothing
    }

    /**
     * Does nothing unless the fragment is attached to an activity. The stored auth header is sent
     * with a "Bearer" prefix, and the response is mapped and any error logged before either
     * callback runs.
     */
    fun loadAvailableInstances() {
        activity?.let {
            val onSuccess = InstancesResponseHandler(this, 1)
            val onError = SettingsErrorHandler(this)

            val scheduler = Schedulers.io()
            val single = settingsManager.service
                .api
                .fetchAvailableInstances(" Bearer ${DataStorePreferences.getAuthHeader()}", AvailableInstancesBody())
                .map(AvailableInstancesMapper)
                .doOnError(ExceptionLogConsumer)
                .run {
                    // Subscription and disposal run on the IO pool while results arrive on the
                    // main thread, so the handlers can touch views.
                    subscribeOn(scheduler)
                        .observeOn(MainThreadScheduler.mainThread())
                        .unsubscribeOn(scheduler)
                }
            // disposed together with the activity's lifecycle
            val converter = ScopeConverters.autoDisposable<Any>(LifecycleScopes.from(it))
            // Errors pass through ApiErrorCallback, which wraps the session manager and this
            // fragment's SettingsErrorHandler.
            single.to(converter)
                .subscribe(onSuccess, ApiErrorCallback(settingsManager, onError))
        }
    }

    /** Cards that start a request stay disabled while it runs (ScreenClickListener 1); dismissLoading enables them again. */
    fun setButtonsEnabled(enabled: Boolean) {
        // Only the tracking card is toggled; after onDestroyView the binding is null and the call
        // has no effect.
        settingsBinding?.trackingCard?.isEnabled = enabled
    }

    /**
     * Re-enables the cards once the base class has hidden the loading state.
     */
    override fun dismissLoading() {
        super.dismissLoading()
        setButtonsEnabled(true)
    }

    fun showMenuDialog() {
        // The same logo fragment is the dialog's content and is handed to the OK listener, so
        // saving works on the instance the user edited.
        val fragment = PersonalizedLogoFragment()

        val dialog = CustomDialogFragment.Builder().apply {
            title = context.translate("Your personalized menu bar")
            contentFragment = fragment
            setRightButton("OK", SettingsSaveClickListener(fragment, this@SettingsFragment))
            setLeftButton("Cancel", CancelClickListener())
        }.build()

        // No tag is given, unlike the shop-switch dialog tagged "customDialogTag".
        dialog.show(parentFragmentManager, null)
    }

    /**
     * Precondition: selectedLocale must already be set by onInstanceSelected. Skipped entirely
     * when there is no activity or it is finishing.
     */
    fun checkAndApplySettings() {
        // call activities can be null but save to skip
        activity?.run {
            if (!isFinishing) {
                // Google and Facebook sessions are both signed out before the shop changes,
                // whether or not the locale differs.
                GoogleSignIn.getClient(requireActivity(), SignInOptionsFactory.create()).signOut()
                ApplicationContainer.getInstance().logOut()
                val currentLocale = DataStorePreferences.getUsedLocaleOrDefault("")
                // A changed locale goes through an update check for the new locale; an unchanged
                // one applies the selection at once.
                if (currentLocale != selectedLocale) {
                    val packageName = IntentUtils2.pdfMimeTypes
                    // Keeps major.minor: the first "." at or after index 3 is at index 5, so
                    // "25.46.1" becomes "25.46".
                    val appVersion = "25.46.1".substring(0, "25.46.1".indexOf(".", 3))

                    activity?.let {
                        val sessionManager = SessionManager.getInstance()
                        val localeIsoCode = selectedLocale
                        val appUpdateChecker = AppUpdateChecker(
                            sessionManager,
                            localeIsoCode,
                            appVersion,
                            it
                        )
                        val onContinue = UpdateAndPasskeyCallback(this@SettingsFragment, 0)
                        val onSuccess = NavigationCallback(this@SettingsFragment, 1)
                        // Both callbacks are bound to this fragment; which one runs is decided
                        // inside AppUpdateChecker.
                        appUpdateChecker.check(onContinue, onSuccess)
                    }
                } else {
                    applySelection()
                }
            }
        }
    }

    fun applySelection() {
        // Persists the chosen locale, URL and instance name together with two false flags and a
        // null last argument, then relaunches the startup activity when empActivity is available.
        settingsManager.updateSettings(
            selectedLocale,
            selectedUrl,
            selectedInstance,
            false,
            false,
            null
        )

        empActivity?.let {
            IntentUtils2.launchStartUpActivity(it)
        } ?: let {
            Logger2.enabled
        }
    }

    /**
     * The picked instance is stored before the dialog opens, so its OK action has the selection to
     * work with.
     */
    override fun onInstanceSelected(data: InstanceByResponse) {
        selectedLocale = data.locale
        selectedInstance = data.name
        selectedUrl = data.secureUrl

        val dialog = CustomDialogFragment.Builder().apply {
            setMessage("Do you really want to change the shop?")
            setRightButton("OK", ActionClickListener(this@SettingsFragment, 2))
            setLeftButton("Cancel", null)
        }.build()

        // FragmentManager throws IllegalStateException when a dialog is shown after the state has
        // been saved; here that is logged instead of crashing the screen.
        try {
            dialog.show(parentFragmentManager, "customDialogTag")
        } catch (e: IllegalStateException) {
            Logger2.logBreadcrumb("Failed ot show shop switch dialog in settings!")
            Logger2.logException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so the view model is shared with the activity's other fragments
        // and outlives this fragment's recreation.
        settingsViewModel = ViewModelProvider(requireActivity()).get(SettingsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Passing false for attachToParent leaves adding the root to the container to the fragment
        // manager.
        val binding = SettingsBinding.inflate(inflater, container, false)
        settingsBinding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views with the view lifecycle; later settingsBinding?. calls then do
        // nothing.
        settingsBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = context
        val translator = Translator.getInstance(context)

        // When the "showEmpFontDialog" argument is set, the menu dialog opens as soon as the view
        // exists.
        if (arguments?.getBoolean("showEmpFontDialog") == true) {
            showMenuDialog()
        }

        settingsBinding?.appRatingSwitch?.isChecked = DataStorePreferences.isAppRatingDialogDisplayed()
        settingsBinding?.darkModeSwitch?.isChecked = DataStorePreferences.isDarkModeEnabled()
        // runBlocking on Dispatchers.IO blocks the main thread until each stored value is read, so
        // every switch holds its saved state before the change listeners below are attached, and
        // setting it does not fire them.
        settingsBinding?.voucherSwitch?.isChecked = runBlocking(
            Dispatchers.IO,
            HapticFeedbackReader(DataStorePreferences.vibrationOn, true, null)
        )
        settingsBinding?.appUpdateSwitch?.isChecked = runBlocking(
            Dispatchers.IO,
            AppUpdateInfoCoroutine(DataStorePreferences.showAppUpdateInformation, true, null)
        )

        settingsBinding?.appUpdateInfoCard?.setOnClickListener(
            ClickHandler2(
                this, 0
            )
        )
        settingsBinding?.fontCard?.setOnClickListener(
            SettingsClickListener(
                this, 2
            )
        )
        // The tracking title is read the same blocking way, with the reader given the settings
        // title key.
        settingsBinding?.trackingTitle?.text = runBlocking(
            Dispatchers.IO,
            TrackingSettingsTitleReader(DataStorePreferences.settingsTitle, "Tracking-Einstellungen", null)
        )
        settingsBinding?.trackingCard?.setOnClickListener(
            ScreenClickListener(this, 1)
        )
        settingsBinding?.darkModeSwitch?.setOnCheckedChangeListener(
            DarkModeToggleListener(this)
        )
        settingsBinding?.appUpdateSwitch?.setOnCheckedChangeListener(
            AppUpdateToggleListener()
        )
        settingsBinding?.voucherSwitch?.setOnCheckedChangeListener(
            VoucherToggleListener()
        )
        settingsBinding?.appRatingSwitch?.setOnCheckedChangeListener(
            AppRatingToggleListener()
        )

        translator.translateView(settingsBinding?.sectionLabel)
        translator.translateView(settingsBinding?.appRatingSwitch)
        translator.translateView(settingsBinding?.voucherSwitch)
        translator.translateView(settingsBinding?.titleLabel)
        translator.translateView(settingsBinding?.appUpdateLabel)
        translator.translateView(settingsBinding?.appUpdateSwitch)

        // With this flag on, the update card is always shown; the info card appears only when the
        // stored feature list for the current version has entries, and a null list counts as
        // empty.
        if (RemoteConfig.getInstance().getBoolean("appUpdateInformation_featureflag")) {
            val type: Type = FeatureListHolder().type
            val value = DataStorePreferences.getContent<List<*>>(DataStorePreferences.currentAppVersionFeatures, type)
            if (!(value ?: emptyList<Any>()).isEmpty()) {
                settingsBinding?.appUpdateInfoCard?.visibility = View.VISIBLE
            }
            settingsBinding?.appUpdateCard?.visibility = View.VISIBLE
        }
        translator.translateView(settingsBinding?.fontLabel)

        if (RemoteConfig.getInstance().getBoolean("empFont_featureFlag")) {
            settingsBinding?.fontCard?.visibility = View.VISIBLE
        }

        settingsAdapter = SettingsAdapter(this)
        settingsBinding?.shopList?.adapter = settingsAdapter
        // Orientation 1 is vertical, and the divider uses the same orientation taken from the
        // layout manager.
        val layoutManager = LinearLayoutManager(context, 1, false)
        val itemDecoration = DividerItemDecoration(context, layoutManager.orientation)
        settingsBinding?.shopList?.layoutManager = layoutManager
        settingsBinding?.shopList?.addItemDecoration(itemDecoration)
        settingsBinding?.shopList?.isNestedScrollingEnabled = false

        if (RemoteConfig.getInstance().getBoolean("darkmode_featureFlag")) {
            settingsBinding?.darkModeCard?.visibility = View.VISIBLE
        }

        // Renders as "Version: 25.46.1 (21400139)" and, on the next line, "Build Type:
        // productionGmsrelease", because the last two strings are joined without a space.
        settingsBinding?.versionLabel?.text = String.format(Locale.getDefault(), "Version: %s (%d)\nBuild Type: %s%s",
            "25.46.1",
            21400139,
            "productionGms",
            "release"
        )

        translator.translateView(settingsBinding?.actionLabel)
        settingsBinding?.actionLabel?.setOnClickListener(
            ToolbarClickListener(
                this, 2
            )
        )

        // Shows the translated error text for 7000 ms, which overrides LENGTH_LONG, and routes its
        // translated Retry action to SwitchingClickListener.
        Snackbar.make(view, translator.translate("ERROR:10101"), Snackbar.LENGTH_LONG).also {
            httpErrorSnackbar = it
            httpErrorSnackbar?.duration = 7000
            httpErrorSnackbar?.setAction(translator.translate("Retry"),
                SwitchingClickListener(
                    this, 1
                )
            )
        }

        // Started last, after the adapter and the snackbar are in place.
        loadAvailableInstances()
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
