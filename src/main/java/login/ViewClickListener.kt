/*
 * Serves five screens from one click handler: methodType picks the action and instance is cast to
 * the type that action needs, so a mismatched pair throws ClassCastException at click time. Values
 * 0 to 4 map to popup dismissal, barcode scan, font settings, passkey recovery and the switch to
 * login; any other value, negative ones included, falls through to favorite selection.
 */
package login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.api.PasskeyChallengeMapper2
import app.api.ServiceErrorConsumer
import app.auth.UpdateAndPasskeyCallback
import io.reactivex.rxjava3.schedulers.Schedulers
import auth.callbacks.PasskeyRecoveryDispatcher
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.DoRecoverPasskeyBody
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider as LifecycleScope
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as MainThreadSchedulers
import app.datastore2.ApiErrorCallback
import app.datastore2.DataStorePreferences
import app.datastore2.DelegatingCallback
import app.datastore2.SessionManager
import app.datastore2.Tracker
import androidx.activity.result.ActivityResultLauncher
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as FensaTix
import com.facebook.login.widget.ToolTipPopup as RegistrationListener
import com.google.firebase.analytics.FirebaseAnalytics
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.BarcodeActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.AccountSettingsFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation
import app.launcher.ActivityLauncher
import ui.FavoriteViewHolder
import ui.FavoritesAdapter

class ViewClickListener(val instance: Any, val methodType: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (methodType) {
            0 -> onPopupClick()
            1 -> onScanClick()
            2 -> onFontSettingsClick()
            3 -> onRecoverPasskeyClick()
            4 -> onSwitchToLoginClick()
            else -> {
                onFavoriteClick()
            }
        }
    }

    private fun onFavoriteClick() {
        val instance = instance as FavoriteViewHolder
        val navigation: Navigation? = instance.navigation
        val listener: FavoritesAdapter.OnFavoriteSelectedListener? = instance.listener
        // Does nothing unless the holder has both a bound navigation and a listener.
        if (navigation == null || listener == null) {
            return
        }
        listener.onFavoriteSelected(navigation)
    }

    private fun onSwitchToLoginClick() {
        val instance = instance as RegistrationFragment
        // The event is tracked before navigating, so it is recorded even if navigate throws.
        Tracker.trackEvent("Button.Login", "switchToLogin", null as String?)
        // navigate takes the action's resource id from the generated resources.
        NavHostFragment.findNavController(instance).navigate(R.id.action_registrationFragment_to_largeLoginFragment, null, null)
    }

    /**
     * Sends the fragment's email and the text typed in its input field as a DoRecoverPasskeyBody,
     * maps the reply with PasskeyChallengeMapper2 and passes errors through ServiceErrorConsumer
     * before the subscriber sees them.
     */
    private fun onRecoverPasskeyClick() {
        val instance = instance as PasskeyRecoveryFragment
        Tracker.trackEvent("Button.Login", "login", null as String?)
        val updateCallback = UpdateAndPasskeyCallback(instance, 1)
        val dispatcher = PasskeyRecoveryDispatcher(instance, 0)
        val input: String? = instance.binding?.inputLayout?.editText?.text?.toString()
        // A detached fragment has no activity, so the click stops here after the tracking event
        // and no request is sent.
        val activity = instance.activity ?: return
        val sessionManager = SessionManager.getInstance()
        val email = instance.email
        val callback = DelegatingCallback(updateCallback)
        val service = sessionManager.service
        val authHeader: String = DataStorePreferences.getAuthHeader()
        val body = DoRecoverPasskeyBody(email, input)
        val request = service.api.recoverPasskey(authHeader, body)
            .map(PasskeyChallengeMapper2)
            .doOnError(ServiceErrorConsumer)
        // Subscription and disposal run on the same single-thread scheduler, while results arrive
        // on the main thread so callbacks can touch views.
        val scheduler = Schedulers.single()
        val observable = request.subscribeOn(scheduler)
            .observeOn(MainThreadSchedulers.mainThread())
            .unsubscribeOn(scheduler)
        // Bind the request to the activity's lifecycle
        val scope = LifecycleScope.from(activity)
        val errorCallback = ApiErrorCallback(sessionManager, dispatcher)
        // Success goes to DelegatingCallback wrapping UpdateAndPasskeyCallback and errors to
        // ApiErrorCallback with the dispatcher; AutoDispose ends the subscription at the
        // activity's matching lifecycle event.
        observable.to(AutoDispose.autoDisposable(scope)).subscribe(callback, errorCallback)
    }

    private fun onFontSettingsClick() {
        val instance = instance as AccountSettingsFragment
        val bundle: Bundle = Bundle()
        // The flag travels as a navigation argument; a null navController makes the click a no-op.
        bundle.putBoolean("showEmpFontDialog", true)
        instance.navController?.navigate(R.id.aboutCobranchFragment, bundle, null)
    }

    private fun onPopupClick() {
        val instance = instance as RegistrationListener
        // Dismissal is skipped when the crash shield has flagged the popup class, and a throwable
        // from dismiss goes to handleThrowable instead of crashing the click.
        if (FensaTix.isObjectCrashing(RegistrationListener::class.java)) {
            return
        }
        try {
            instance.dismiss()
        } catch (th: Throwable) {
            FensaTix.handleThrowable(th, RegistrationListener::class.java)
        }
    }

    private fun onScanClick() {
        val instance = instance as MainActivity
        val intent: Intent = Intent(instance, BarcodeActivity::class.java)
        // The result returns through whatever callback registered barcodeLauncher; the analytics
        // event is logged afterwards with an empty bundle.
        ActivityLauncher.launch(instance.barcodeLauncher as ActivityResultLauncher<Intent>, intent)
        val bundle: Bundle = Bundle()
        FirebaseAnalytics.getInstance(instance).logEvent("barcodeScanner_scanButton", bundle)
    }
}
