/*
 * Sends one RFID search config request per load() call and hands the parsed result to the caller's
 * callbacks. The subscription is bound to lifecycleOwner through AutoDispose, so it ends with that
 * lifecycle and the callbacks may then never run.
 */
package app.datastore2

import androidx.lifecycle.LifecycleOwner
import app.api.AppDataErrorLogger
import app.parse.ResponseParser
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.AppDataBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/** The start-up's RFID search config request, in the form of [ShopDataRequest]. */
class RfidSearchConfigRequest(private val repository: SessionManager, private val lifecycleOwner: LifecycleOwner) {

    /**
     * Fetches the configuration for the used locale with the stored bearer token; the answer reaches
     * onSuccess on the main thread, an error onError through ApiErrorCallback.
     */
    fun load(onSuccess: Consumer<in ShopResponse<*>>, onError: Consumer<in Throwable>) {
        // The body carries the locale stored in preferences, falling back to de_DE when none is
        // stored.
        val body = AppDataBody(repository.preferences.getUsedLocaleOrDefault("de_DE"))
        // Each call starts a new request with no caching. The token is read once, when load()
        // runs, so a token stored after that is not used by this request.
        repository.apiHolder.api.fetchRfidSearchConfig(" Bearer " + repository.preferences.getAccessToken(), body)
            .map { ResponseParser.parse(it) }
            .doOnError(AppDataErrorLogger)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
            .subscribe(onSuccess, ApiErrorCallback(repository, onError))
    }
}
