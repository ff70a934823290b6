/*
 * Each execute call builds one RxJava chain. The API call runs on the io scheduler and its
 * response is mapped; both callbacks then run on the main thread. AutoDispose ties the
 * subscription to owner, so if the owner's lifecycle ends first, neither callback runs.
 */
package requests

import androidx.lifecycle.LifecycleOwner
import app.api.PasskeyChallengeMapperThree
import app.datastore2.ApiErrorCallback
import app.datastore2.DataStorePreferences
import app.datastore2.SessionManager
import app.deeplink.ResultCallback
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.VerifyRegisterPasskeyBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Sends a new passkey (the registration response of the credential provider, in [body]) to the
 * shop, after a registration without password or a passkey recovery. On success the tokens the
 * shop answers with are saved (ResultCallback kind 1) before [execute]'s success callback runs;
 * the request ends with the owner's lifecycle.
 */
class VerifyRegisterPasskeyRequest(
    val sessionManager: SessionManager,
    val body: VerifyRegisterPasskeyBody,
    val owner: LifecycleOwner,
) {
    /**
     * Every call subscribes anew and so sends another request.
     */
    fun execute(onSuccess: Consumer<Any>, onError: Consumer<Any>) {
        // The access token is read when execute runs, not when the request object is built.
        sessionManager.apiHolder.api
            .verifyRegisterPasskey(" Bearer " + DataStorePreferences.getAccessToken(), body)
            .map(PasskeyChallengeMapperThree)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
            .subscribe(ResultCallback(1, sessionManager, onSuccess), ApiErrorCallback(sessionManager, onError))
    }
}
