package app.datastore2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import app.api.AuthoriseUserMapper;
import app.api.ErrorLogConsumer;
import io.reactivex.rxjava3.functions.Consumer;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.UserAuthBody;
import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * Initiates a data login process using a username and password.
 */
public final class PasswordLogin {
    /**
     * The main view model instance.
     */
    public final SessionManager viewModel;
    /**
     * The password used for authentication.
     */
    public final String password;
    /**
     * The client secret passed on to the auth body.
     */
    public final String clientSecret;
    /**
     * Size value handed to the registration listener, always "LARGE".
     */
    public final String size;
    /**
     * The username to use during the login process.
     */
    public final String username;
    /**
     * The lifecycle owner for managing lifecycle events.
     */
    public final LifecycleOwner lifecycleOwner;
    /**
     * A string representing a token for reCAPTCHA, which verifies whether the
     * login attempt is made by a human user.
     */
    public final String recaptchaToken;

    /**
     * Constructs a new {@link PasswordLogin} instance for handling user login using a username and password.
     *
     * @param viewModel      the main view model instance associated with the login process.
     * @param password       the password used for authentication.
     * @param clientSecret   the client secret passed on to the auth body.
     * @param username       the username to use during the login process.
     * @param recaptchaToken the reCAPTCHA token to verify human login
     * @param owner          lifecycle owner of the activity
     */
    public PasswordLogin(
            @NonNull SessionManager viewModel,
            @NonNull String username,
            @NonNull String password,
            @NonNull String clientSecret,
            @Nullable String recaptchaToken,
            @NonNull LifecycleOwner owner) {
        this.viewModel = viewModel;
        this.password = password;
        this.clientSecret = clientSecret;
        this.username = username;
        this.recaptchaToken = recaptchaToken;
        // Fixed for every instance; RegistrationListener always receives "LARGE" regardless of the
        // caller.
        this.size = "LARGE";
        this.lifecycleOwner = owner;
    }

    /**
     * Initiates a data login process using a username and password.
     *
     * @param onData  a {@link ResponseCallback} that will be called with the response data upon successful completion.
     * @param onError a {@link ResponseCallback} that will be called with an error response if the login process fails.
     */
    public final void login(Object onData, Object onError) {
        // Both casts throw ClassCastException before any request is built if either argument is
        // not a ResponseCallback.
        Consumer onDataCallback = (Consumer) onData;
        Consumer onErrorCallback = (Consumer) onError;

        // The view model's client credentials are sent alongside this instance's clientSecret;
        // "password" selects the password grant type.
        UserAuthBody userAuthBody = new UserAuthBody(
                viewModel.getClientId(),
                viewModel.getClientSecret(),
                "password",
                username,
                password,
                clientSecret,
                recaptchaToken
        );
        // The token is already passed to the constructor; it is set again only when non-null, so a
        // null token leaves the recaptcha field as the constructor left it.
        if (recaptchaToken != null) userAuthBody.setRecaptcha(recaptchaToken);

        LoginCallback registrationListener = new LoginCallback(
                viewModel, size, onDataCallback);

        ErrorForwarder errorForwarder = new ErrorForwarder(onErrorCallback);

        // Mapping and error logging run before observeOn, so only the final result or error is
        // delivered on the callback scheduler.
        Observable request = viewModel.getService().getApi().authorizeUser(userAuthBody)
                .map(AuthoriseUserMapper.INSTANCE)
                .doOnError(ErrorLogConsumer.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread());

        // Subscription and unsubscription both run on the single scheduler, so login requests
        // start one after another rather than in parallel.
        Observable scheduledRequest = request
                .subscribeOn(Schedulers.single())
                .unsubscribeOn(Schedulers.single());

        // The request is bound to the owner's lifecycle, so it is disposed when that scope ends
        // and neither callback fires after that.
        ObservableSubscribeProxy disposableRequest = (ObservableSubscribeProxy) scheduledRequest.to(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)));

        // Success goes to RegistrationListener together with the view model and size; errors go to
        // ErrorForwarder, which holds only onError.
        disposableRequest.subscribe(registrationListener, errorForwarder);
    }
}
