package app.support;

import io.reactivex.rxjava3.functions.Consumer;

import app.datastore2.Logger2;

public final class ErrorCallback implements c_2 {
    @Override
    public final void a(Object obj) {
        // The error is received and dropped; nothing here logs or rethrows it.
        Throwable error = (Throwable) obj;
        boolean loggingEnabled = Logger2.enabled;
    }
}
