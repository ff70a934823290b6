/*
 * Delivers a stored throwable to a consumer when run; FailureCallback passes it to clearUserData
 * for that purpose. If the consumer is null, running it does nothing.
 */
package app.datastore2;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorRunnable implements Action {

    public final Consumer callback;
    public final Throwable error;

    public ErrorRunnable(Consumer callback, Throwable error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() throws Throwable {
        Consumer callback = this.callback;
        if (callback != null) {
            callback.accept(this.error);
        }
    }
}
