/*
 * Dispatches clicks for four screens by kind. Kind 0 closes the favorites search activity, kind 1
 * navigates from MyEmpFragment to settings, and kind 2 shows the licence list. Any other value
 * starts a passkey reset for the email entered on UsePasswordStartFragment. The licence path reads
 * index.json from the app assets, renders it with LicenseRenderer into an AboutAdapter list and
 * shows that list in a CustomDialogFragment. The reset path posts the email with the stored auth
 * token through an Rx chain scoped to the activity lifecycle, and hands the mapped response to a
 * NavigationCallback.
 */
package app.base

import android.view.LayoutInflater
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.datastore2.IntentUtils2
import app.datastore2.Logger2
import app.ui.click.CustomDialogFragment
import com.google.common.base.Charsets
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import app.datastore2.Tracker
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.SearchFavoritesActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import app.api.AppInformationErrorLogger
import app.api.PasskeyChallengeMapperTwo
import app.auth.NavigationCallback
import app.auth.ResponseConsumer
import app.datastore2.ApiErrorCallback
import app.datastore2.DataStorePreferences
import app.datastore2.SessionManager
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider as LifecycleScopes
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as MainThreadSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import autodispose2.AutoDispose as ScopeConverters
import auth.callbacks.UsePasswordStartErrorHandler
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.UsePasswordStartFragment
import de.syritia.blaetterkatalog.customer.emp.utils.about.AboutAdapter
import de.syritia.blaetterkatalog.customer.emp.utils.about.LicenseRenderer
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.EmailBody
import java.io.IOException

class ToolbarClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
    0 -> {
        val activity = target as SearchFavoritesActivity
        activity.finish()
    }
    1 -> {
        val fragment = target as MyEmpFragment
        Tracker.trackEvent("Button.Login", "toSettings", null)
        // findNavController throws IllegalStateException when no NavController can be found for
        // the fragment. The failure is logged as a breadcrumb and an exception, and the click does
        // nothing.
        try {
            val findNavController = NavHostFragment.findNavController(fragment)
            findNavController.navigate(R.id.action_myEmpFragment_to_settingsFragment, null, null)
        } catch (exception: IllegalStateException) {
            Logger2.logBreadcrumb("Failed to navigate to settings")
            Logger2.logException(exception)
        }
    }
    2 -> {
        val fragment = target as SettingsFragment
        // Any exception while building the dialog, such as a missing index.json, is caught below,
        // and the click ends without a dialog.
        try {
            val context = fragment.context
            if (context != null) {
                val assets = context.assets
                val filePath = "index.json"
                val inputStream = assets.open(filePath)
                val pdfMimeTypes = IntentUtils2.pdfMimeTypes
                val text = try {
                    // The buffer is sized by available() and filled by one read. read returns -1
                    // only at end of stream, so an empty asset gives an empty string, not null.
                    val available = inputStream.available()
                    val buffer = ByteArray(available)
                    val read = inputStream.read(buffer, 0, available)
                    if (read > -1) {
                        val charset = Charsets.UTF_8
                        String(buffer, charset)
                    } else {
                        null
                    }
                } catch (ioexception: IOException) {
                    val enabled = Logger2.enabled
                    null
                }
                if (text != null) {
                    val licenseData = LicenseRenderer(text)
                    val inflater = LayoutInflater.from(fragment.context)
                    val aboutLayout = R.layout.about_licences
                    val container = null
                    val attachToParent = false
                    // Inflated without a parent, so the returned view is the layout's root, and
                    // the cast below needs that root to be a RecyclerView.
                    val view = inflater.inflate(aboutLayout, container, attachToParent)
                    val aboutRecyclerView = if (view == null) {
                        throw NullPointerException("rootView")
                    } else {
                        view as RecyclerView
                    }
                    val context2 = fragment.context
                    val layoutManager = LinearLayoutManager(context2, LinearLayoutManager.VERTICAL, false)
                    aboutRecyclerView.layoutManager = layoutManager
                    val data = licenseData.data
                    val aboutAdapter = AboutAdapter(data)
                    aboutRecyclerView.adapter = aboutAdapter
                    // The RecyclerView is the whole custom content of the dialog, which is shown
                    // on the parent fragment manager with no tag.
                    val customDialogFragmentBuilder = CustomDialogFragment.Builder()
                    customDialogFragmentBuilder.customView = aboutRecyclerView
                    val customDialogFragment = customDialogFragmentBuilder.build()
                    val parentFragmentManager = fragment.parentFragmentManager
                    customDialogFragment.show(parentFragmentManager, null)
                }
            }
        } catch (exception: Exception) {
            val enabled2 = Logger2.enabled
        }
    }
    else -> {
        val fragment = target as UsePasswordStartFragment
        val activityNullableReceiver = fragment.activity
        // Without an activity there is no lifecycle to scope the request to, so nothing is sent.
        if (activityNullableReceiver != null) {
            val sessionManager = SessionManager.getInstance()
            val email = fragment.email
            // ResponseConsumer built with 1 is wrapped in NavigationCallback built with 3, and
            // that callback is the success consumer of the request.
            val callback = ResponseConsumer(fragment, 1)
            val errorHandler = UsePasswordStartErrorHandler()
            val tCallback = NavigationCallback(callback, 3)
            val requestService = sessionManager.service
            // The token from getAuthToken is passed as it is; no "Bearer " prefix is added here.
            val bearerToken = DataStorePreferences.getAuthToken()
            val emailBody = EmailBody(email)
            val singleResponse =
                requestService.api.startPasskeyReset(bearerToken, emailBody)
            val map = singleResponse.map(PasskeyChallengeMapperTwo)
            val singleError = map.doOnError(AppInformationErrorLogger)
            // Subscription and disposal run on the single-thread scheduler, and results are
            // delivered on the main thread.
            val schedulerIo = Schedulers.single()
            val subscribeOnIo = singleError.subscribeOn(schedulerIo)
            val observeOnMain = subscribeOnIo.observeOn(MainThreadSchedulers.mainThread())
            val unsubscribeOnIo = observeOnMain.unsubscribeOn(schedulerIo)
            val lifecycleSingle = ScopeConverters.autoDisposable<app.model.ApiResponse>(LifecycleScopes.from(activityNullableReceiver))
            // Errors are first logged by AppInformationErrorLogger, then passed to
            // ApiErrorCallback with UsePasswordStartErrorHandler.
            val errorCallback = ApiErrorCallback(sessionManager, errorHandler)
            val scopedRequest = unsubscribeOnIo.to(lifecycleSingle)
            scopedRequest.subscribe(tCallback, errorCallback)
        }
    }
}
    }
}
