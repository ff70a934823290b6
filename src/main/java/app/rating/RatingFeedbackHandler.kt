/*
 * Response callback that casts each result to ShopResponse and logs a breadcrumb with the error
 * code when the request failed.
 */
package app.rating

import app.callbacks.ResponseCallback
import app.datastore2.Logger2
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

internal class RatingFeedbackHandler : ResponseCallback<Any> {

    override fun accept(result: Any) {
        // A result of any other type throws ClassCastException here.
        val response = result as ShopResponse<*>

        if (!response.isSuccess) {

            Logger2.logBreadcrumb("Failed to send Rating Dialog Feedback with code + ${response.errorMessage.code}")

        }

    }

}
