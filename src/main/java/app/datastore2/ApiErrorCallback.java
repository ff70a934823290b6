package app.datastore2;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ApiErrorResponse;

import app.api.ApiResponseParser;

/**
 * Sorts failures: server errors and non-HTTP errors are passed straight on, while auth errors
 * clear the session first.
 */
public final class ApiErrorCallback implements M8.c_2 {

    public final SessionManager sessionManager;
    public final M8.c_2 callback;

    public ApiErrorCallback(SessionManager sessionManager, M8.c_2 callback) {
        this.sessionManager = sessionManager;
        this.callback = callback;
    }

    @Override
    public final void a(Object value) throws Throwable {
        Throwable error = (Throwable) value;
        SessionManager sessionManager = this.sessionManager;
        boolean isHttpError = error instanceof Q9.i_2;
        M8.c_2 callback = this.callback;
        if (isHttpError) {
            Q9.i_2 httpError = (Q9.i_2) error;
            ApiErrorResponse errorResponse = ApiResponseParser.parseErrorResponse(httpError.b);
            // Status codes of 500 and above skip the auth check and never clear the session.
            if (httpError.a >= 500) {
                // The callback is not checked for null in this class, so a null callback throws.
                callback.a(httpError);
            } else if (errorResponse.isAuthError()) {
                // Authentication failures clear the session before the error is passed on
                sessionManager.clearUserData(true, () -> callback.a(httpError));
            } else {
                callback.a(httpError);
            }
        } else {
            callback.a(error);
            Logger2.logKeyValue("RestAuth", "ApiConnector errorConsumer - no http exception: " + error.getMessage());
        }
        // Every error is logged, including auth errors whose callback is still waiting for
        // clearing to finish.
        Logger2.logException(error);
    }
}
