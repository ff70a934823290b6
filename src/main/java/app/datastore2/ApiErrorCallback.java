/*
 * Routes RxJava errors from API calls to a caller's consumer, and handles HTTP failures by status
 * code and error body. Server errors, with status 500 and up, pass straight through. Other HTTP
 * errors whose parsed body reports an auth error first clear the session's user data, and the
 * callback is handed to clearUserData to run afterwards. Non-HTTP errors are passed on and then
 * logged with their message.
 */
package app.datastore2;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ApiErrorResponse;

import app.api.ApiResponseParser;
import retrofit2.HttpException;
import io.reactivex.rxjava3.functions.Consumer;

public final class ApiErrorCallback implements Consumer {

    public final SessionManager sessionManager;
    public final Consumer callback;

    public ApiErrorCallback(SessionManager sessionManager, Consumer callback) {
        this.sessionManager = sessionManager;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) throws Throwable {
        Throwable error = (Throwable) value;
        SessionManager sessionManager = this.sessionManager;
        boolean isHttpError = error instanceof HttpException;
        Consumer callback = this.callback;
        if (isHttpError) {
            HttpException httpError = (HttpException) error;
            // The body is parsed before the status is checked, so it is parsed for 5xx responses
            // too, even though that branch does not use it.
            ApiErrorResponse errorResponse = ApiResponseParser.parseErrorResponse(httpError.response());
            if (httpError.code() >= 500) {
                callback.accept(httpError);
            } else if (errorResponse.isAuthError()) {
                // Authentication failures clear the session before the error is passed on
                sessionManager.clearUserData(true, () -> callback.accept(httpError));
            } else {
                callback.accept(httpError);
            }
        } else {
            callback.accept(error);
            Logger2.logKeyValue("RestAuth", "ApiConnector errorConsumer - no http exception: " + error.getMessage());
        }
        // Reached after every branch, so HTTP and non-HTTP errors alike are recorded as
        // exceptions.
        Logger2.logException(error);
    }
}
