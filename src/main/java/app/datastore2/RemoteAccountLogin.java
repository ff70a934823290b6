package app.datastore2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import app.api.AuthoriseRemoteUserMapper;
import app.api.ThrowableLogConsumer;
import io.reactivex.rxjava3.functions.Consumer;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RemoteUserAuthBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.RemoteAccount;
import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * Login with a remote account.
 */
public final class RemoteAccountLogin {
    /**
     * The main view model instance.
     */
    public final SessionManager viewModel;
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
            @NonNull SessionManager viewModel,
            @NonNull RemoteAccount remoteAccount,
            @NonNull String token,
            @NonNull LifecycleOwner owner) {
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
        Consumer onDataCallback = (Consumer) onData;
        Consumer onErrorCallback = (Consumer) onError;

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
        Observable request = viewModel.getService().getApi().authorizeRemoteUser(remoteUserAuthBody)
                .map(AuthoriseRemoteUserMapper.INSTANCE)
                .doOnError(ThrowableLogConsumer.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread());

        // Subscribe and unsubscribe run on the shared single scheduler, so this request queues
        // behind other work there.
        Observable scheduledRequest = request
                .subscribeOn(Schedulers.single())
                .unsubscribeOn(Schedulers.single());

        // Disposed when the owner's lifecycle scope ends; after that neither callback is invoked.
        ObservableSubscribeProxy disposableRequest = (ObservableSubscribeProxy) scheduledRequest.to(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)));

        // Unlike PasswordLogin, the error path gets the view model as well as the callback.
        ApiErrorCallback apiErrorCallback = new ApiErrorCallback(viewModel, onErrorCallback);
        disposableRequest.subscribe(registrationListener, apiErrorCallback);
    }
}
