/*
 * Consumer that takes an error, casts it to Throwable and reads the logging flag without acting on
 * either.
 */
package app.support;

import io.reactivex.rxjava3.functions.Consumer;

import app.datastore2.Logger2;

public final class ErrorCallback implements Consumer<Object> {
    @Override
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        boolean loggingEnabled = Logger2.enabled;
    }
}
