/*
 * Passes an RxJava error to an optional consumer without touching the session. An HTTP error first
 * has its error body run through the response parser, and then the HttpException itself is
 * forwarded. Any other throwable is forwarded as it is.
 */
package app.datastore2;

import app.api.ApiResponseParser;
import retrofit2.HttpException;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorForwarder implements Consumer {

    public final Consumer callback;

    public ErrorForwarder(Consumer callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) throws Throwable {
        Throwable error = (Throwable) value;
        boolean isHttpError = error instanceof HttpException;
        Consumer callback = this.callback;
        if (isHttpError) {
            HttpException httpError = (HttpException) error;
            ApiResponseParser.parseErrorResponse(httpError.response()).toString();
            boolean loggingEnabled = Logger2.enabled;
            // With no callback the error ends here and is not rethrown to RxJava.
            if (callback != null) {
                callback.accept(httpError);
            }
        } else {
            if (callback != null) {
                callback.accept(error);
            }
        }
    }
}
