package app.datastore2;

import androidx.annotation.NonNull;
import androidx.fragment.app.t_2;
import androidx.lifecycle.LifecycleOwner;

import app.api.AuthoriseRemoteUserMapper;
import app.api.ThrowableLogConsumer;
import binding.ScopeBindings;
import callbacks.ResponseCallback;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RemoteUserAuthBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.RemoteAccount;
import disposal.AutoDispose;
import operators.ScheduledObservable;
import rx.Observable;
import app.schedulers.Schedulers;
import scope.LifecycleScopes;
import threading.CallbackScheduler;

/**
 * Login with a remote account.
 */
public final class RemoteAccountLogin {
    /**
     * The main view model instance.
     */
    public final MainViewModel viewModel;
    /**
     * Token handed to the success callback.
     */
    public final String token;
    /**
     * The remote login input.
     */
    public final RemoteAccount remoteAccount;
    /**
     * The lifecycle owner for managing lifecycle events.
     */
    public final LifecycleOwner lifecycleOwner;

    /**
     * Constructs a new {@link RemoteAccountLogin} instance for handling user login with a remote account.
     *
     * @param viewModel     the main view model instance associated with the login process.
     * @param remoteAccount the remote login input.
     * @param token         token handed to the success callback.
     * @param owner         lifecycle owner of the activity
     */
    public RemoteAccountLogin(
            @NonNull MainViewModel viewModel,
            @NonNull RemoteAccount remoteAccount,
            @NonNull String token,
            @NonNull t_2 owner) {
        this.viewModel = viewModel;
        this.remoteAccount = remoteAccount;
        this.token = token;
        this.lifecycleOwner = owner;
    }

    /**
     * Initiates a data login process using a remote account.
     *
     * @param onData  a {@link ResponseCallback} that will be called with the response data upon successful completion.
     * @param onError a {@link ResponseCallback} that will be called with an error response if the login process fails.
     */
    public final void login(Object onData, Object onError) {
        ResponseCallback onDataCallback = (ResponseCallback) onData;
        ResponseCallback onErrorCallback = (ResponseCallback) onError;

        RemoteUserAuthBody remoteUserAuthBody = new RemoteUserAuthBody();
        // The grant type "oAuth" tells the endpoint this body carries a remote account rather than
        // a username and password.
        remoteUserAuthBody.setGrant_type("oAuth");
        remoteUserAuthBody.setRemoteAccount(remoteAccount);

        // The token given to the constructor is passed to the success callback, not sent in the
        // request body.
        AuthSuccessCallback registrationListener = new AuthSuccessCallback(
                viewModel, token, onDataCallback);

        // Errors are logged before observeOn, so logging runs on the request thread and delivery
        // on the callback scheduler.
        Observable request = viewModel.service.api.authoriseRemoteUser(remoteUserAuthBody)
                .map(AuthoriseRemoteUserMapper.INSTANCE)
                .doOnError(ThrowableLogConsumer.INSTANCE)
                .observeOn(CallbackScheduler.get());

        // Subscribe and unsubscribe run on the shared single scheduler, so this request queues
        // behind other work there.
        ScheduledObservable scheduledRequest = request
                .subscribeOn(Schedulers.singleScheduler)
                .unsubscribeOn(Schedulers.singleScheduler);

        // Disposed when the owner's lifecycle scope ends; after that neither callback is invoked.
        AutoDispose disposableRequest = new AutoDispose<>(
                scheduledRequest, ScopeBindings.bind(LifecycleScopes.from(lifecycleOwner)).scope);

        // Unlike PasswordLogin, the error path gets the view model as well as the callback.
        ApiErrorCallback apiErrorCallback = new ApiErrorCallback(viewModel, onErrorCallback);
        disposableRequest.subscribe(registrationListener, apiErrorCallback);
    }
}
