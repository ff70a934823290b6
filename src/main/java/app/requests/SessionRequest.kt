/*
 * Runs a token logout on a single background thread and delivers the result on the main thread.
 * The subscription is tied to the owner's lifecycle.
 */
package app.requests

import androidx.lifecycle.LifecycleOwner
import app.api.LogoutMapper
import app.callbacks.ResponseCallback
import app.datastore2.ApiErrorCallback
import app.datastore2.DataStorePreferences
import app.datastore2.SessionManager
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.LogoutBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * A request on the user's session, written from its one caller (QrShareClickListener, kind 2): a
 * logged-in user is logged out (logoutByToken) before the app switches to another country's shop.
 * On success the stored user data is cleared before [execute]'s success callback runs, as the
 * logout kind of ShopResponseDispatcher does; the request ends with the owner's lifecycle.
 */
class SessionRequest(val kind: Int, val sessionManager: SessionManager, val owner: LifecycleOwner) {

    /**
     * onSuccess runs only from inside the lambda given to clearUserData, so it depends on that
     * method calling back. Failures go to ApiErrorCallback, which receives onError. AutoDispose
     * disposes at the event opposite to the one current at subscription. A call made in onResume
     * is therefore dropped at onPause, and then neither callback runs.
     */
    fun execute(onSuccess: ResponseCallback<Any>, onError: ResponseCallback<Any>) {
        sessionManager.apiHolder.api
            .logoutByToken(" Bearer " + DataStorePreferences.getAccessToken(), LogoutBody())
            .map(LogoutMapper)
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner.lifecycle)))
            .subscribe(
                { response -> sessionManager.clearUserData(true) { onSuccess.accept(response) } },
                ApiErrorCallback(sessionManager, onError)
            )
    }
}
