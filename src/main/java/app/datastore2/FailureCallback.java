/*
 * Clears the session's user data for any throwable, then passes the error on through an
 * ErrorRunnable given to clearUserData. The error is not inspected, so every failure clears the
 * stored user data.
 */
package app.datastore2;

import io.reactivex.rxjava3.functions.Consumer;

public final class FailureCallback implements Consumer {

    public final SessionManager sessionManager;
    public final Consumer callback;

    public FailureCallback(SessionManager sessionManager, Consumer callback) {
        this.sessionManager = sessionManager;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        Throwable error = (Throwable) value;
        SessionManager sessionManager = this.sessionManager;
        sessionManager.clearUserData(true, new ErrorRunnable(this.callback, error));
    }
}
