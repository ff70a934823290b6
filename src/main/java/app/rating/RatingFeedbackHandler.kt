package app.rating

import app.datastore2.Logger
import callbacks.ResponseCallback
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

internal class RatingFeedbackHandler : ResponseCallback {

    override fun onResponse(result: Any?) {
        // Any non-ShopResponse result throws ClassCastException here; only failed responses are
        // logged, successes pass silently.
        val response = result as ShopResponse

        if (!response.isSuccess) {

            Logger.logBreadcrumb("Failed to send Rating Dialog Feedback with code + ${response.errorMessage.code}")

        }

    }

}
