/*
 * Sends the app data request for one appId and routes its outcome through wrapper callbacks built
 * around the caller's consumers. The call runs on the io scheduler, delivers its result on the
 * main thread and is disposed with lifecycleOwner's lifecycle.
 */
package app.datastore2

import androidx.lifecycle.LifecycleOwner
import app.api.AppDataErrorLogger
import app.api.AppDataMapper
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.AppDataBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.schedulers.Schedulers

/** The app data request of the start-up (moved here from u4/o_2, which is left out of the build). */
class ShopDataRequest(private val repository: SessionManager, private val appId: String, private val lifecycleOwner: LifecycleOwner) {

    /**
     * Fetches the app data for appId using the stored bearer token; results reach onSuccess or
     * onError through the wrapping callbacks.
     */
    fun load(onSuccess: Consumer<in ShopResponse<*>>?, onError: Consumer<in Throwable>?) {
        // Both caller consumers may be null and are handed to the wrappers as they are, together
        // with repository.
        val successCallback = ShopResponseCallback(repository, onSuccess)
        val apiHolder = repository.apiHolder
        val authHeader = repository.preferences.getAccessToken()
        // Unlike the RFID request, the body holds appId rather than a locale.
        val body = AppDataBody(appId)
        val bearer = " Bearer $authHeader"
        val request = apiHolder.api.fetchAppData(bearer, body)
            .map(AppDataMapper)
            .doOnError(AppDataErrorLogger)
        val scheduler = Schedulers.io()
        // unsubscribeOn uses the same io scheduler, so disposing of the upstream call happens off
        // the main thread.
        val scheduled = request.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(scheduler)
        val errorCallback = ApiErrorCallback(repository, onError)
        scheduled.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner))).subscribe(successCallback, errorCallback)
    }
}
