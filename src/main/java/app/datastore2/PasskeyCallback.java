/*
 * Stores the auth data returned by a passkey verification. On success, the tokens, salted hash,
 * device id and expiry from VerifyAuthenticationPasskeyResponse go into the session, and then the
 * response is forwarded to the optional callback either way. Unlike the login callbacks, it writes
 * no login type.
 */
package app.datastore2;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth.VerifyAuthenticationPasskeyResponse;
import io.reactivex.rxjava3.functions.Consumer;

public final class PasskeyCallback implements Consumer {

    public final SessionManager sessionManager;
    public final Consumer callback;

    public PasskeyCallback(SessionManager sessionManager, Consumer callback) {
        this.sessionManager = sessionManager;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) throws Throwable {
        ShopResponse shopResponse = (ShopResponse) value;
        SessionManager sessionManager = this.sessionManager;
        if (shopResponse.isSuccess()) {
            // Casts getData to VerifyAuthenticationPasskeyResponse for each field; any other data
            // type throws ClassCastException.
            sessionManager.saveAuthData(((VerifyAuthenticationPasskeyResponse) shopResponse.getData()).getAccess_token(), ((VerifyAuthenticationPasskeyResponse) shopResponse.getData()).getRefresh_token(), ((VerifyAuthenticationPasskeyResponse) shopResponse.getData()).getSalted_hash(), ((VerifyAuthenticationPasskeyResponse) shopResponse.getData()).getDeviceId(), ((VerifyAuthenticationPasskeyResponse) shopResponse.getData()).getExpires_in());
        }
        Consumer callback = this.callback;
        if (callback != null) {
            callback.accept(shopResponse);
        }
    }
}
