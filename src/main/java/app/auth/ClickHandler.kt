/*
 * Routes clicks from several auth screens by a mode number: mode 0 opens the login screen, mode 1
 * cancels login, and any other value sends a passkey reset request. The owner is cast to the
 * fragment type each mode expects, so a mismatched owner and mode throws ClassCastException on
 * click. The reset path builds an RxJava Single that calls the API off the main thread, maps and
 * logs the result, and delivers success or error to callback objects on the main thread.
 */
package app.auth

import android.view.View
import app.datastore2.Tracker
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import app.api.PasskeyChallengeMapper
import app.api.PasskeyErrorLogger
import auth.callbacks.UsePasswordErrorHandler
import app.datastore2.ApiErrorCallback
import app.datastore2.DataStorePreferences
import app.datastore2.SessionManager
import util.PasswordRules
import app.base.LoginResponseRouter
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.UsePasswordFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.DoResetPasskeyBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import app.deeplink.AuthResponseHandler

class ClickHandler(val owner: MasterFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> openLoginScreen(owner as LoginOptionsFragment)
            1 -> continueWithoutAccount(owner as LargeLoginFragment)
            else -> resetPasskey(owner as UsePasswordFragment)
        }
    }
    private fun openLoginScreen(fragment: LoginOptionsFragment) {
        Tracker.trackEvent("Button.Login", "toLogin", null)
        fragment.openLogin(false)
    }
    private fun continueWithoutAccount(fragment: LargeLoginFragment) {
        Tracker.trackEvent("Button.Login", "withoutAccount", null)
        // With no listener set, the click only records the tracking event.
        if (fragment.loginListener != null) {
            fragment.loginListener!!.onLoginCancelled()
        }
    }
    private fun resetPasskey(fragment: UsePasswordFragment) {
        // Validate inputs before proceeding
        if (PasswordRules.isPasswordValid(
                "currentFirstName",
                "currentLastName",
                fragment.email,
                fragment.trimmedPassword
            )
        ) {
            val activity = fragment.activity
            // A detached fragment has no activity to bind the subscription's lifecycle to, so the
            // request is not sent.
            if (activity == null) {
                return
            }
            val sessionManager = SessionManager.getInstance()
            val email = fragment.email
            // Both names are null when the fragment's binding is gone, and they go into the body
            // that way.
            val firstName: String? = fragment.binding?.firstNameInput?.text?.toString()
            val lastName: String? = fragment.binding?.lastNameInput?.text?.toString()
            val loginHandler = AuthResponseHandler(fragment, 3)
            val errorDispatcher = UsePasswordErrorHandler(fragment)
            val loginConsumer = LoginResponseRouter(loginHandler, 2)
            val apiHolder = sessionManager.apiHolder
            val authHeader = DataStorePreferences.getAuthHeader()
            val body = DoResetPasskeyBody(email, firstName, lastName)
            // The call carries the stored auth header; its response is mapped by
            // PasskeyChallengeMapper, and any error passes through PasskeyErrorLogger before it
            // reaches the subscriber.
            val request = apiHolder.api.resetPasskey(authHeader, body)
                .map(PasskeyChallengeMapper)
                .doOnError(PasskeyErrorLogger)
            // The same scheduler is used for subscribe and for unsubscribe, with results observed
            // on the main thread.
            val scheduler = Schedulers.io()
            val single = request.subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(scheduler)
            // AutoDispose disposes the subscription when the activity leaves its current lifecycle
            // state, so no callback runs after that point.
            val scope = AutoDispose.autoDisposable<app.model.ApiResponse>(AndroidLifecycleScopeProvider.from(activity))
            // Errors pass through ApiErrorCallback, which gets the session manager along with the
            // screen's error handler.
            val errorCallback = ApiErrorCallback(sessionManager, errorDispatcher)
            single.to(scope)
                .subscribe(loginConsumer, errorCallback)
        }
    }
}
