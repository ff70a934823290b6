package app.datastore2;

import app.api.ApiResponseParser;

/**
 * HTTP errors are parsed for their error body, then passed on; other errors are forwarded as they
 * are.
 */
public final class ErrorForwarder implements M8.c_2 {

    public final M8.c_2 callback;

    public ErrorForwarder(M8.c_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Object value) throws Throwable {
        Throwable error = (Throwable) value;
        boolean isHttpError = error instanceof Q9.i_2;
        M8.c_2 callback = this.callback;
        if (isHttpError) {
            Q9.i_2 httpError = (Q9.i_2) error;
            // The parsed result is discarded, so parsing has no effect on what the callback
            // receives.
            ApiResponseParser.parseErrorResponse(httpError.b).toString();
            boolean loggingEnabled = Logger2.enabled;
            if (callback != null) {
                callback.a(httpError);
            }
        } else {
            if (callback != null) {
                callback.a(error);
            }
        }
    }
}
