/*
 * Sends the recovery mail request when the button is tapped. It tracks the tap, turns loading on,
 * sends the trimmed e-mail to the shop and maps the answer with PasskeyChallengeMapperTwo. The
 * request runs on RxJava's single scheduler and delivers results on the main thread, where both
 * callbacks update the fragment's views.
 */
package auth.callbacks

import android.view.View
import app.api.PasskeyChallengeMapperTwo
import app.auth.FavoriteUpdateCallback
import app.datastore2.ApiErrorCallback
import app.datastore2.DataStorePreferences
import app.datastore2.SessionManager
import app.datastore2.Tracker
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryStartFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.EmailBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The passkey recovery's first step: the shop sends the recovery phrase to the user's e-mail, then
 * the recovery screen asks for it (FavoriteUpdateCallback 1); a failure is shown on the screen
 * (PasskeyRecoveryDispatcher 1).
 */
class PasskeyRecoveryStartClickListener(private val fragment: PasskeyRecoveryStartFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        Tracker.trackEvent("Button.Login", "passkeyStartRecovery", null)
        // Without an attached activity there is no lifecycle to bind the request to, so the tap is
        // ignored before any loading starts.
        val activity = fragment.activity ?: return
        val sessionManager = SessionManager.getInstance()
        fragment.setLoading(true)
        // AutoDispose disposes the subscription at the matching lifecycle event of the activity,
        // so no late result reaches a finished screen.
        sessionManager.service.api
            .startPasskeyRecovery(" Bearer " + DataStorePreferences.getAccessToken(), EmailBody(fragment.email.trim()))
            .map(PasskeyChallengeMapperTwo)
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
            .subscribe(FavoriteUpdateCallback(fragment, 1), ApiErrorCallback(sessionManager, PasskeyRecoveryDispatcher(fragment, 1)))
    }
}
