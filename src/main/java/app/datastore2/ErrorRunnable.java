package app.datastore2;

import o8.b_2;

/**
 * Delivers a stored error once clearing is finished; a null callback makes this a no-op.
 */
public final class ErrorRunnable implements b_2 {

    public final M8.c_2 callback;
    public final Throwable error;

    public ErrorRunnable(M8.c_2 callback, Throwable error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void e() throws Throwable {
        M8.c_2 callback = this.callback;
        if (callback != null) {
            callback.a(this.error);
        }
    }
}
