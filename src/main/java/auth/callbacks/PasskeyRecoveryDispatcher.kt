/*
 * Turns a failed recovery request into an error text on one of two screens. accept logs the
 * throwable, picks a message, then branches on kind. Both branches stop the screen's loading
 * before setting the text, so the spinner goes away even when the binding is already null and the
 * text cannot show.
 */
package auth.callbacks

import app.api.ApiResponseParser
import app.datastore2.Logger2
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ApiErrorResponse
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryStartFragment
import io.reactivex.rxjava3.functions.Consumer
import retrofit2.HttpException

/**
 * A failed passkey recovery request, by kind: 0 the recovery phrase was refused (PasskeyRecoveryFragment:
 * the shop's message under the phrase field), 1 the recovery mail could not be started
 * (PasskeyRecoveryStartFragment).
 */
class PasskeyRecoveryDispatcher(private val target: Any, private val kind: Int) : Consumer<Any> {
    override fun accept(error: Any) {
        val throwable = error as Throwable
        Logger2.logException(throwable)
        // The shop's own message when it answered (an HTTP error); otherwise the app's general error.
        val message = if (throwable is HttpException) {
            ApiResponseParser.parseErrorResponse(throwable.response()).message
        } else {
            ApiErrorResponse().message
        }
        // Any kind other than 0, not only 1, is handled as the start screen.
        when (kind) {
            0 -> {
                val fragment = target as PasskeyRecoveryFragment
                fragment.dismissLoading()
                // A null message falls back to the key "Error" before translation, here and in the
                // other branch.
                fragment.binding?.inputLayout?.error = fragment.translator.translate(message ?: "Error")
            }
            else -> {
                val fragment = target as PasskeyRecoveryStartFragment
                fragment.dismissLoading()
                fragment.binding?.inputContainer?.error = fragment.translator.translate(message ?: "Error")
            }
        }
    }
}
