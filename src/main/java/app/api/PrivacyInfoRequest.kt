/*
 * Builds and starts the privacy-info request for one locale. PrivacyMapper maps the API call's
 * result, and PrivacyErrorLogger logs errors together with the locale. The outcome is delivered on
 * the main thread to PrivacyCallback or ApiErrorCallback, both built with the repository and the
 * caller's consumer. Each call to load starts a new subscription.
 */
package app.api

import androidx.lifecycle.LifecycleOwner
import app.datastore2.ApiErrorCallback
import app.datastore2.PrivacyCallback
import app.datastore2.SessionManager
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.LocaleBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/** The privacy texts request (moved here from u4/n_2, which is left out of the build). */
class PrivacyInfoRequest(private val repository: SessionManager, private val locale: String, private val lifecycleOwner: LifecycleOwner) {

    /**
     * Fetches privacy info for the locale; the result reaches onSuccess or onError through the
     * wrapping callbacks.
     */
    fun load(onSuccess: Consumer<Any>?, onError: Consumer<Any>?) {
        val apiHolder = repository.apiHolder
        val body = LocaleBody(locale)
        val request = apiHolder.api.fetchPrivacyInformation(body)
            .map(PrivacyMapper)
            .doOnError(PrivacyErrorLogger(locale))
            .observeOn(AndroidSchedulers.mainThread())
        val scheduler = Schedulers.io()
        // subscribeOn and unsubscribeOn both use the IO scheduler, so the network call and its
        // disposal stay off the main thread; only delivery after observeOn moves to it.
        val scheduled = request.subscribeOn(scheduler).unsubscribeOn(scheduler)
        val successCallback = PrivacyCallback(repository, onSuccess)
        // Ties the subscription to the lifecycle of the owner.
        val errorCallback = ApiErrorCallback(repository, onError)
        scheduled.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner))).subscribe(successCallback, errorCallback)
    }
}
