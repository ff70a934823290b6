/*
 * Logs the failed reset, builds an ApiErrorResponse, either parsed from the HTTP answer or the
 * default one, and sets its translated message as the error of the binding's input field.
 */
package auth.callbacks

import app.api.ApiResponseParser
import app.datastore2.Logger2
import app.datastore2.Translator
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.UsePasswordFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ApiErrorResponse
import io.reactivex.rxjava3.functions.Consumer
import retrofit2.HttpException

/**
 * The failed password reset (ClickHandler 2, passkeyDoReset): the shop's message (an HTTP error;
 * otherwise the app's general error) shows at the code field, and the form stays.
 */
class UsePasswordErrorHandler(private val fragment: UsePasswordFragment) : Consumer<Any> {
    override fun accept(error: Any) {
        Logger2.logBreadcrumb("Failed to set the new password")
        Logger2.logException(error as Throwable)
        val response = if (error is HttpException) ApiResponseParser.parseErrorResponse(error.response()) else ApiErrorResponse()
        // When the view is gone the binding is null and nothing is shown; the translator is
        // fetched for the fragment's current context on each call.
        fragment.binding?.inputField?.error = Translator.getInstance(fragment.context).translate(response.message)
    }
}
