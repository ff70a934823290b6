/*
 * Starts one of two API requests that use the stored access token, chosen by kind, and sends the
 * outcome to the callbacks passed in. dispatch casts the untyped argument and its own two
 * parameters according to kind. With kind 0, argument is an optional LifecycleOwner and basic user
 * data is loaded. With any other kind, argument is a link URL and the instance for it is
 * requested. Both requests map the response and pass errors to a side-effect consumer before the
 * subscriber sees them. They run on the single-thread scheduler and deliver results on the Android
 * main thread, and subscriptions not bound to a lifecycle are added to service.lock.
 */
package app.datastore2

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import app.api.BasicUserDataMapper
import app.api.CallErrorConsumer
import app.api.InstanceByUrlErrorLogger
import app.api.InstanceByUrlMapper
import app.callbacks.ResponseCallback
import app.callbacks.CallbackConsumer
import io.reactivex.rxjava3.schedulers.Schedulers
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.BasicUserDataBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.InstanceByUrlBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * Startet entweder das Laden der Benutzerdaten (kind 0) oder die Abfrage der Instanz per URL.
 */
@SuppressLint("CheckResult", "LogNotTimber")
class LoginTask(
    @JvmField val service: SessionManager,
    @JvmField val argument: Any?,              // LifecycleOwner (kind 0) oder String linkUrl
    @JvmField val kind: Int,                   // 0 = Benutzerdaten, sonst Instanz per URL
) {

    fun dispatch(arg1: Any?, arg2: Any?) {
        // The casts throw if the arguments do not match the kind, for example a String argument
        // with kind 0.
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val owner = argument as LifecycleOwner?
                val successCb = arg1 as ResponseCallback<Any>
                val errorCb = arg2 as ResponseCallback<Any>
                loadUserData(owner, successCb, errorCb)
            }
            else -> {
                // Any kind other than 0, such as 1 or -1, ends up here.
                @Suppress("UNCHECKED_CAST")
                val successCb = arg1 as ResponseCallback<Any>
                val errorCb = arg2 as ResponseCallback<Any>
                val linkUrl = argument as String
                val disposable = service.apiHolder.api.fetchInstanceByUrl(
                    " Bearer " + DataStorePreferences.getAccessToken(),
                    InstanceByUrlBody(linkUrl)
                )
                    .map(InstanceByUrlMapper)
                    .doOnError(InstanceByUrlErrorLogger)
                    .subscribeOn(Schedulers.single())
                    .unsubscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        InstanceCallback(service, successCb),
                        ApiErrorCallback(service, errorCb)
                    )
                service.lock.add(disposable)
            }
        }
    }

    // Mit LifecycleOwner wird die Anfrage an dessen Lifecycle gebunden, sonst im CompositeDisposable gesammelt.
    private fun loadUserData(owner: LifecycleOwner?, successCb: ResponseCallback<Any>, errorCb: ResponseCallback<Any>) {
        // observeOn comes before subscribeOn here, but subscribeOn still moves the request to the
        // single scheduler, and results are still delivered on the main thread, as in the other
        // branch.
        val disposable =
            service.apiHolder.api
                .fetchBasicUserData(" Bearer " + DataStorePreferences.getAccessToken(), BasicUserDataBody())
                .map(BasicUserDataMapper)
                .doOnError(CallErrorConsumer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.single())
                .unsubscribeOn(Schedulers.single())
        // AndroidLifecycleScopeProvider picks the end event that matches the current state, so a
        // subscription made after ON_START is disposed at ON_STOP.
        if (owner != null) {
            disposable
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner.lifecycle)))
                .subscribe(
                    CallbackConsumer(successCb, 1),
                    ApiErrorCallback(service, errorCb)
                )
        } else {
            disposable
                .subscribe(
                    CallbackConsumer(successCb, 1),
                    ApiErrorCallback(service, errorCb)
                )
                .let { service.lock.add(it) }
        }
    }

}
