/*
 * Logs the failure, stops loading and sets an error text under the phrase field. An HTTP error
 * yields the parsed shop message; any other throwable yields its own message, and a null message
 * falls back to the key "Error" before translation.
 */
package auth.callbacks

import app.api.ApiResponseParser
import app.datastore2.Logger2
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryFragment
import io.reactivex.rxjava3.functions.Consumer
import retrofit2.HttpException

/** The shop refused the recovered passkey: the screen stops loading and says why under the phrase field. */
class PasskeyRegistrationErrorConsumer(private val fragment: PasskeyRecoveryFragment) : Consumer<Any> {
    override fun accept(error: Any) {
        val throwable = error as Throwable
        Logger2.logException(throwable)
        fragment.dismissLoading()
        val message = if (throwable is HttpException) ApiResponseParser.parseErrorResponse(throwable.response()).message else throwable.message
        fragment.binding?.inputLayout?.error = fragment.translator.translate(message ?: "Error")
    }
}
