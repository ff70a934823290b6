/*
 * Handles an auth response. When the server flags success, it records the login type in
 * preferences and stores the returned tokens, salted hash, device id and expiry in the session. It
 * then forwards the response to an optional callback, whether or not the response succeeded. The
 * login type is written before the auth data, and both writes come before the callback.
 */
package app.datastore2;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse;
import io.reactivex.rxjava3.functions.Consumer;

public final class AuthSuccessCallback implements Consumer {

    public final SessionManager sessionManager;
    public final String loginType;
    public final Consumer callback;

    public AuthSuccessCallback(SessionManager sessionManager, String loginType, Consumer callback) {
        this.sessionManager = sessionManager;
        this.loginType = loginType;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) throws Throwable {
        ShopResponse shopResponse = (ShopResponse) value;
        SessionManager sessionManager = this.sessionManager;
        if (shopResponse.isSuccess()) {
            DataStorePreferences.writeValueBlocking(DataStorePreferences.latestLoginType, this.loginType);
            // Each field is read by casting getData to UserAuthResponse; a successful response
            // carrying any other data type throws ClassCastException before anything is saved.
            sessionManager.saveAuthData(((UserAuthResponse) shopResponse.getData()).getAccess_token(), ((UserAuthResponse) shopResponse.getData()).getRefresh_token(), ((UserAuthResponse) shopResponse.getData()).getSalted_hash(), ((UserAuthResponse) shopResponse.getData()).getDeviceId(), ((UserAuthResponse) shopResponse.getData()).getExpires_in());
        }
        Consumer callback = this.callback;
        // A null callback is allowed; the response is then only stored.
        if (callback != null) {
            callback.accept(shopResponse);
        }
    }
}
