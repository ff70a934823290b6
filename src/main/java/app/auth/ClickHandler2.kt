/*
 * A single click listener whose behavior is chosen by type: 0 opens help from settings, 1 runs the
 * login steps of a large login fragment, 2 closes the social login activity, and any other value
 * toggles a coupon's details. The email step of login sends a user authorization check through an
 * Rx chain. That chain runs on the IO scheduler, delivers on the main thread, is disposed with the
 * activity lifecycle, and ends in ActionCallback type 2, which forwards to AuthResponseHandler.
 * The password step validates the name, then logs in directly or through PasswordLogin, depending
 * on a stored security feature value.
 */
package app.auth

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import contracts.NavGraphProvider
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import app.datastore2.Logger2
import app.coupons.CouponViewHolder
import app.api.ApiResponseParser
import app.deeplink.AuthResponseHandler
import app.parse.ResponseParser
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import callbacks.ErrorCallback
import callbacks.SuccessCallback
import com.google.android.material.textfield.TextInputLayout
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.CheckUserAuthorizationBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.HttpException
import app.datastore2.DataStorePreferences
import app.datastore2.PasswordLogin
import app.datastore2.SessionManager
import app.datastore2.Tracker
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.SocialLoginFragment

class ClickHandler2(private val target: Any?, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val settingsFragment: SettingsFragment = target as SettingsFragment
                // The provider class is looked up by name and may be missing from the build
                val graphProvider: NavGraphProvider? =
                    try {
                        // Any failure here, such as a missing no-arg constructor or a class of the
                        // wrong type, is logged and leaves the provider null, so the click does
                        // nothing.
                        Class.forName("t8.d").newInstance() as NavGraphProvider
                    } catch (ex: Exception) {
                        Logger2.logException(ex)
                        null
                    }
                graphProvider?.let {
                    // The provider supplies the argument bundle for the help destination, and
                    // navigation uses the settings fragment's own controller.
                    NavHostFragment.findNavController(settingsFragment).navigate(R.id.help_fragment, it.createArguments(), null)
                }
            }

            1 -> {
                val loginFragment: LargeLoginFragment = target as LargeLoginFragment
                val userName: String? =
                    loginFragment.binding?.usernameLayout?.editText?.text?.toString()
                // The typed name is stored before either step runs; a null field is stored as an
                // empty string.
                DataStorePreferences.writeValueBlocking(DataStorePreferences.loginName, userName ?: "")
                // When isEmailStep is true only the user name is sent for an authorization check;
                // otherwise the password login path runs.
                if (loginFragment.isEmailStep) {
                    loginFragment.setLoading(true)
                    val activity = loginFragment.activity
                    // The activity is needed as the lifecycle scope that disposes the request.
                    if (activity != null) {
                        val sessionManager = SessionManager.getInstance()
                        val responseConsumer = AuthResponseHandler(loginFragment, 1)
                        val errorCallback = ErrorCallback(loginFragment, 1)
                        val body = CheckUserAuthorizationBody(userName ?: "")
                        // Type 2 of ActionCallback forwards each non-null shop response to the
                        // AuthResponseHandler.
                        val onSuccess = ActionCallback(responseConsumer, 2)
                        val onError = errorCallback
                        // The error mapping turns errors into a value (a failed shop response with
                        // the error body's message), so failures usually reach onSuccess rather
                        // than onError.
                        val request = sessionManager.service.api.checkUserAuthorization(body)
                            .map { ResponseParser.parse(it) }
                            .onErrorReturn { error ->
                                ShopResponse<Any>().apply {
                                    // Only an HttpException carries a response; for any other
                                    // error the parser is given null.
                                    errorMessage = ApiResponseParser.parseErrorResponse((error as? HttpException)?.response())
                                }
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                        val ioScheduler = Schedulers.io()
                        // Subscription and disposal both happen on the IO scheduler, while the
                        // earlier observeOn delivers results on the main thread.
                        val scheduledRequest = request.subscribeOn(ioScheduler).unsubscribeOn(ioScheduler)
                        // AutoDispose ties the subscription to the activity's lifecycle, so
                        // results stop arriving once that scope ends.
                        scheduledRequest.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                            .subscribe(onSuccess, onError)
                    }
                } else {
                    val password: String? =
                        loginFragment.binding?.passwordLayout?.editText?.text?.toString()
                    loginFragment.setLoading(true)
                    // Errors left from an earlier attempt are cleared before validating.
                    loginFragment.resetErrors()
                    // Only a null or empty user name blocks login here; the password is not
                    // checked and may be null.
                    if (userName == null || userName.isEmpty()) {
                        val errorMessage = loginFragment.translator.translate(
                            "ERROR:20125"
                        )
                        val layout: TextInputLayout?
                        layout =
                            if (userName == null || userName.isEmpty()) loginFragment.binding?.usernameLayout else loginFragment.binding?.passwordLayout
                        // The translated error appears on the user name field, and loading is
                        // ended because no request starts.
                        layout?.error = errorMessage
                        loginFragment.dismissLoading()
                    } else {
                        loginFragment.binding?.usernameLayout?.error = null
                        Tracker.trackEvent(
                            "Button.Login",
                            "login",
                            null
                        )
                        // An empty stored value means a direct password login on the fragment; a
                        // non-empty one goes through PasswordLogin with that value and the
                        // activity.
                        val phone: String = DataStorePreferences.getSecFeatureValue()
                        if (phone.isEmpty()) {
                            loginFragment.loginWithPassword(userName, password, phone)
                        } else {
                            val activity = loginFragment.activity
                            if (activity != null) {
                                // A null password becomes an empty string here, while the direct
                                // path receives it unchanged.
                                PasswordLogin(
                                    SessionManager.getInstance(),
                                    userName,
                                    password ?: "",
                                    phone,
                                    null,
                                    activity
                                )
                                    .login(
                                        SuccessCallback(loginFragment, 1),
                                        ErrorCallback(loginFragment, 1)
                                    )
                            }
                        }
                    }
                }
            }

            2 -> {
                val loginFragment: SocialLoginFragment = target as SocialLoginFragment
                // The click only finishes the hosting activity, if there is one.
                loginFragment.activity?.finish()
            }

            else -> {
                val couponViewHolder: CouponViewHolder = target as CouponViewHolder
                // Each click flips the details between GONE and VISIBLE; any other state, such as
                // INVISIBLE, counts as shown and gets hidden. The toggle's end drawable is swapped
                // to offer the opposite action.
                if (couponViewHolder.binding.details.visibility == View.GONE) {
                    couponViewHolder.binding.details.visibility = View.VISIBLE
                    couponViewHolder.binding.toggle
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.details_hide,
                            0
                        )
                } else {
                    couponViewHolder.binding.details.visibility = View.GONE
                    couponViewHolder.binding.toggle
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.details_show,
                            0
                        )
                }
            }
        }
    }
}
