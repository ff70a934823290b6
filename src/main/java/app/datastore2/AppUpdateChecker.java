package app.datastore2;

import androidx.fragment.app.t_2;
import androidx.lifecycle.LifecycleOwner;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.AppUpdateInformationBody;

import app.api.AppInformationHandler;
import app.api.AppUpdateErrorLogger;
import app.api.AppUpdateInfoMapper;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class AppUpdateChecker {

    public final SessionManager sessionManager;
    public final String versionName;
    public final String versionCode;
    public final LifecycleOwner lifecycleOwner;

    public AppUpdateChecker(SessionManager sessionManager, String versionName, String versionCode, t_2 lifecycleOwner) {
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
        // The response is mapped, and the error logger runs before the handler is attached.
        T8.d_2 request = sessionManager.service.api.getAppUpdateInformation(appUpdateInformationBody).h(AppUpdateInfoMapper.INSTANCE).f(AppUpdateErrorLogger.INSTANCE);
        Observable appInfoSingle = new T8.d_2<>(request, AppInformationHandler.INSTANCE, O8.a_2.c);
        W8.d_2 scheduler = Schedulers.io();
        // Subscription and emission both use the same background scheduler, and results are
        // observed on the main-thread scheduler.
        T8.k_2 scheduled = appInfoSingle.l(scheduler).m(scheduler).i(AndroidSchedulers.mainThread());
        // Bind the subscription to the lifecycle of the owner
        a1.c_2 scope = B0.c_2.a(c1.a_2.c(this.lifecycleOwner));
        // Errors go through ApiErrorCallback, so an auth failure also clears the session.
        new a1.e_2<>(scheduled, scope.a).j(successCallback, new ApiErrorCallback(sessionManager, errorCallback));
    }
}
