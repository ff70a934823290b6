/*
 * Asks the API for update information about the running app version and delivers the result on the
 * main thread to consumers supplied by the caller. The request body carries the stored version
 * name and code. Each response is mapped, any error is logged, and each item goes to a shared
 * information handler before the caller sees it. The work runs on the io scheduler and is disposed
 * automatically through the lifecycle owner given to the constructor. Errors pass through
 * ApiErrorCallback, which clears the session on auth failures.
 */
package app.datastore2;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.AppUpdateInformationBody;

import app.api.AppInformationHandler;
import app.api.AppUpdateErrorLogger;
import app.api.AppUpdateInfoMapper;
import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class AppUpdateChecker {

    public final SessionManager sessionManager;
    public final String versionName;
    public final String versionCode;
    public final LifecycleOwner lifecycleOwner;

    /**
     * The FragmentActivity is stored only as a LifecycleOwner and serves as the auto-dispose
     * scope.
     */
    public AppUpdateChecker(SessionManager sessionManager, String versionName, String versionCode, FragmentActivity lifecycleOwner) {
        this.sessionManager = sessionManager;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Both arguments must be Consumer instances, or the casts throw ClassCastException.
     */
    public final void check(Object onSuccess, Object onError) {
        Consumer successCallback = (Consumer) onSuccess;
        Consumer errorCallback = (Consumer) onError;
        SessionManager sessionManager = this.sessionManager;
        AppUpdateInformationBody appUpdateInformationBody = new AppUpdateInformationBody(this.versionName, this.versionCode);
        Observable request = sessionManager.getService().getApi().fetchAppUpdateInformation(appUpdateInformationBody).map(AppUpdateInfoMapper.INSTANCE).doOnError(AppUpdateErrorLogger.INSTANCE);
        Observable appInfoSingle = request.doOnNext(AppInformationHandler.INSTANCE);
        Scheduler scheduler = Schedulers.io();
        // Subscribing and unsubscribing happen on the io scheduler, while results and errors are
        // observed on the Android main thread, so the consumers can touch views.
        Observable scheduled = appInfoSingle.subscribeOn(scheduler).unsubscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
        // Binds the subscription to the lifecycle owner, so it is disposed when that scope ends
        // and later results never reach the consumers.
        ObservableSubscribeProxy subscription = (ObservableSubscribeProxy) scheduled.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this.lifecycleOwner)));
        subscription.subscribe(successCallback, new ApiErrorCallback(sessionManager, errorCallback));
    }
}
