package app.datastore2;

/**
 * On any failure, user data is cleared first, and only then is the error passed to the callback.
 */
public final class FailureCallback implements M8.c_2 {

    public final SessionManager sessionManager;
    public final M8.c_2 callback;

    public FailureCallback(SessionManager sessionManager, M8.c_2 callback) {
        this.sessionManager = sessionManager;
        this.callback = callback;
    }

    @Override
    public final void a(Object value) {
        Throwable error = (Throwable) value;
        SessionManager sessionManager = this.sessionManager;
        // The error reaches the callback only after clearing completes.
        sessionManager.clearUserData(true, new ErrorRunnable(this.callback, error));
    }
}
