/*
 * Handles clicks on two screens, chosen by kind. Kind 0 closes a MaintenanceActivity with result
 * code 500. Any other value sends the feedback typed into a NegativeRatingDialog. For the dialog,
 * it marks the rating dialog as shown and logs an analytics event. It then fills a
 * SendFeedbackBody from the dialog inputs, device data and stored preferences, and posts it with
 * the stored access token through an Rx chain tied to the activity's lifecycle. The thank-you
 * toast appears as soon as the request starts, not when the answer arrives.
 */
package app.base

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import app.api.AppInfoResponseHandler
import app.api.SendRatingFeedbackErrorLogger
import app.api.SendRatingFeedbackMapper
import app.auth.ErrorHandler
import app.datastore2.ApiErrorCallback
import app.datastore2.DataStorePreferences
import app.datastore2.SessionManager
import app.datastore2.Translator
import app.rating.NegativeRatingDialog
import app.rating.RatingFeedbackHandler
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import de.syritia.blaetterkatalog.customer.emp.activity.MaintenanceActivity
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.SendFeedbackBody
import java.util.Locale

class FeedbackDialogClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
    // When kind is 0, target must be a MaintenanceActivity; any other type makes the cast throw
    // ClassCastException.
    0 -> {
        val activity = target as MaintenanceActivity
        activity.setResult(500)
        activity.finish()
    }
    else -> {
        val dialog = target as NegativeRatingDialog
        // The flag is written blocking and before any null check, so it is set even when no
        // feedback is sent in the end.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.appRatingDialogDisplayed, true)
        val context = dialog.context
        val ratingType = dialog.ratingType
        val bundle = Bundle()
        bundle.putString("rating", ratingType)
        // context!! throws NullPointerException if the dialog's context is null at click time.
        FirebaseAnalytics.getInstance(context!!).logEvent("ratingDialog_email", bundle)
        val allFields = dialog.negativeBinding
        val feedback = allFields?.feedbackInput?.text?.toString()
        // feedback is null only when the binding or its input field is missing. Empty text still
        // counts and is sent as an empty string.
        if (feedback != null) {
            val activity = dialog.activity
            // Without an activity there is no lifecycle owner to scope the request, so nothing is
            // posted. The toast below still shows.
            if (activity != null) {
                val sm = SessionManager.getInstance()
                val sendFeedbackBody = SendFeedbackBody()
                val sendFeedbackBodyBinder = dialog.negativeBinding
                val emailString = sendFeedbackBodyBinder?.emailInput?.text?.toString()
                // A missing email field is sent as an empty string instead of null.
                val mail = emailString ?: ""
                sendFeedbackBody.setEmail(mail)
                sendFeedbackBody.setEmojiRating(dialog.ratingType)
                sendFeedbackBody.setFeedback(feedback)
                sendFeedbackBody.setAppVersion("25.46.1 - 21400139")
                sendFeedbackBody.setDeviceVersion("Android " + Build.VERSION.RELEASE)
                sendFeedbackBody.setDeviceType(Build.MANUFACTURER + " " + Build.MODEL)
                sendFeedbackBody.setDeviceLanguage(Locale.getDefault().toString())
                sendFeedbackBody.setSelectedShop(DataStorePreferences.getApiUrl())
                val cb = RatingFeedbackHandler()
                val errorHandler = ErrorHandler(2)
                val bearerToken = "Bearer " + DataStorePreferences.getAccessToken()
                // The header is "Bearer " followed by the stored token. The response is mapped by
                // SendRatingFeedbackMapper, errors are logged before they reach the subscriber,
                // and AppInfoResponseHandler sees each mapped response.
                val network = sm.service.api.sendFeedback(bearerToken, sendFeedbackBody).map(SendRatingFeedbackMapper)
                val loggedRequest = network.doOnError(SendRatingFeedbackErrorLogger)
                val handledRequest = loggedRequest.doOnNext(AppInfoResponseHandler)
                val observedRequest = handledRequest.observeOn(AndroidSchedulers.mainThread())
                // Subscription and disposal run on the single-thread scheduler, while results and
                // errors are delivered on the main thread.
                val subscribedRequest = observedRequest.subscribeOn(Schedulers.single())
                val scheduledRequest = subscribedRequest.unsubscribeOn(Schedulers.single())
                // AutoDispose disposes the subscription at the lifecycle event that matches the
                // activity's state at subscribe time.
                val scopeConverter = AutoDispose.autoDisposable<app.model.ApiResponse>(AndroidLifecycleScopeProvider.from(activity as LifecycleOwner))
                val apiErrorCallback = ApiErrorCallback(sm, errorHandler)
                val call = scheduledRequest.to(scopeConverter)
                // Success goes to RatingFeedbackHandler. Errors go to ApiErrorCallback, which is
                // built with the session manager and ErrorHandler(2).
                call.subscribe(cb, apiErrorCallback)
            }
            val context = dialog.context
            // If Translator.instance is null, this throws RuntimeException after the request has
            // already been started.
            val thisMay = Translator.instance
                ?: throw RuntimeException("You must pass a context to create a new instance!!")
            val translatedString = thisMay.translate("Thanks a lot for your feedback!")
            val toast = Toast.makeText(context, translatedString, Toast.LENGTH_LONG)
            toast.show()
        }
    }
}
    }
}
