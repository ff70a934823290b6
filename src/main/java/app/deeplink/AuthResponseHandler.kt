/*
 * Routes the result of an auth-related request to the screen that asked for it. The kind given at
 * construction picks one branch of accept, and that branch casts target and result to the types it
 * expects. Kind 0 handles a failure on an activity, kind 1 handles a user-check reply on the large
 * login screen, and kind 2 handles a registration failure. Any other kind moves the password
 * screen back to the login screen. A mismatched kind, target or result type throws
 * ClassCastException at the cast.
 */
package app.deeplink

import android.os.Build
import android.view.View

import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.lifecycle.lifecycleScope

import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.UsePasswordFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationAuthenticationFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ApiErrorResponse
import app.api.ApiResponseParser as ErrorParser
import retrofit2.HttpException as EmpError
import util.AppPreferences
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ErrorMessage
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth.CheckUserAuthorizationResponse

import app.callbacks.ResponseCallback
import utils.PasskeyUtils
import app.ui.click.CustomDialogFragment
import app.auth.OkClickListener
import app.base.BaseScreenActivity
import app.datastore2.Logger2

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import de.syritia.blaetterkatalog.customer.emp.R

// kind selects the screen whose result this callback handles
class AuthResponseHandler(
    private val target: Any?,
    private val kind: Int,
) : ResponseCallback<Any> {
    /**
     * Called once per response. The branch depends on kind, not on the result, so the caller must
     * pair each kind with the matching target and result types.
     */
    override fun accept(result: Any) {
        when (kind) {
            0 -> {
                // The target is nullable here, so a failure that has no activity still gets
                // logged.
                val activity = target as BaseScreenActivity?
                val throwable = result as Throwable
                // Hiding progress is skipped on a finishing activity, because its views are being
                // torn down. The exception is logged either way.
                if (activity != null && !activity.isFinishing) {
                    activity.hideProgress()
                }
                Logger2.logException(throwable)
            }
            1 -> {
                val fragment = target as LargeLoginFragment
                val response = result as ShopResponse<*>
                val translator = fragment.translator
                if (response.isSuccess) {
                    fragment.hideLoading()
                    // A successful reply without data means the account has no passkey, so passkey
                    // login is switched off and the password field is shown.
                    if (response.data == null) {
                        fragment.passkeyLogin = false
                        fragment.binding?.passwordContainer?.visibility = View.VISIBLE
                    } else {
                        // Passkeys are tried only on API level 34 or higher, and only on a model
                        // that is not in the device blacklist. Any other device falls through to
                        // the dialog below.
                        if (Build.VERSION.SDK_INT >= 34) {
                            val passkeyDeviceBlacklist = PasskeyUtils.getPasskeyDeviceBlacklist()
                            if (Build.MODEL !in passkeyDeviceBlacklist) {
                                // The challenge is kept on the fragment for the later passkey
                                // step. The !! makes a missing challenge or JSON throw
                                // NullPointerException here.
                                fragment.challenge =
                                    (response.data as CheckUserAuthorizationResponse).challenge!!
                                val json = (response.data as CheckUserAuthorizationResponse).json!!
                                val request = GetCredentialRequest(listOf(GetPublicKeyCredentialOption(json)))
                                try {
                                    // Exceptions thrown inside the coroutine are passed to
                                    // onPasskeyLoginFailed, not to the catch below.
                                    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
                                        fragment.onPasskeyLoginFailed(throwable)
                                    }
                                    // Scoped to the view lifecycle, so the sign-in is cancelled
                                    // when the fragment's view is destroyed.
                                    fragment.viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
                                        fragment.signInWithPasskey(request)
                                    }
                                } catch (e: Throwable) {
                                    println("Error in fetchUserDetails: $e")
                                }
                                // Returning here skips the blacklist dialog once the passkey
                                // attempt has started.
                                return
                            }
                        }
                        // Passkeys cannot be used on this device: explain and offer the password login
                        val builder = CustomDialogFragment.Builder()
                        builder.headerType = 1
                        builder.title = builder.context.translate("Error")
                        builder.setMessage(translator.translate("We have saved a passkey for your {0} account, but you cannot use a passkey on this device. If you want to continue using the login on this device, you can use the \"Password\" button, but this would delete all your passkeys on other devices so that you can log in again using a password."))
                        builder.setRightButton(
                            fragment.requireContext().getString(android.R.string.ok),
                            OkClickListener(),
                        )
                        val dialog = builder.build()
                        dialog.show(fragment.parentFragmentManager, null)
                        // Shows the password button as the way forward, since passkey login is not
                        // possible on this device.
                        fragment.binding?.usePasswordButton?.visibility = View.VISIBLE
                        fragment.binding?.usePasswordButton?.setOnClickListener(
                            com.selviren.mobile.sdk.core.ui.dialog.internalbrowser.b_2(fragment, 3)
                        )
                    }
                } else {
                    fragment.hideLoading()
                    // On failure, only the first message under the message key is translated and
                    // shown on the email field. If there is no such message, the screen only hides
                    // its loading state.
                    val messages = response.errorMessage.messageMap["message"] as Array<ErrorMessage?>?
                    val message = messages?.get(0)?.message
                    if (message != null) {
                        fragment.binding?.emailInputLayout?.error = translator.translate(message)
                        fragment.binding?.emailInputLayout?.requestFocus()
                    }
                }
            }
            2 -> {
                val fragment = target as RegistrationAuthenticationFragment
                val throwable = result as Throwable
                Logger2.enabled
                // Setting the registration timestamp to 0 clears the stored registration start
                // after a failure.
                AppPreferences.putLong(AppPreferences.REGISTRATION_TIMESTAMP, 0L)
                fragment.hideLoading()
                // An HTTP error carries a server body, which is parsed into an ApiErrorResponse
                // and shown on the screen. Any other throwable is only logged.
                if (throwable is EmpError) {
                    val error: ApiErrorResponse = ErrorParser.parseErrorResponse(throwable.response())
                    fragment.showRegistrationError(error)
                } else {
                    Logger2.logBreadcrumb("startRegistration() failed and throwable is no EmpError")
                    Logger2.logException(throwable)
                }
            }
            else -> {
                val fragment = target as UsePasswordFragment
                // This branch ignores the result and only navigates back to the large login
                // screen.
                fragment.navController?.navigate(R.id.action_usePasswordFragment_to_largeLoginFragment, null, null)
            }
        }
    }
}
