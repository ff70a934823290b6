package app.datastore2;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse;

/**
 * On success, the login type is written before the tokens are saved; the callback gets the
 * response in every case.
 */
public final class LoginCallback implements M8.c_2 {

    public final SessionManager sessionManager;
    public final String loginType;
    public final M8.c_2 callback;

    public LoginCallback(SessionManager sessionManager, String loginType, M8.c_2 callback) {
        this.sessionManager = sessionManager;
        this.loginType = loginType;
        this.callback = callback;
    }

    @Override
    public final void a(Object value) throws Throwable {
        ShopResponse shopResponse = (ShopResponse) value;
        SessionManager sessionManager = this.sessionManager;
        if (shopResponse.isSuccess()) {
            DataStorePreferences.writeValueBlocking(DataStorePreferences.latestLoginType, this.loginType);
            sessionManager.saveAuthData(((UserAuthResponse) shopResponse.getData()).getAccess_token(), ((UserAuthResponse) shopResponse.getData()).getRefresh_token(), ((UserAuthResponse) shopResponse.getData()).getSalted_hash(), ((UserAuthResponse) shopResponse.getData()).getDeviceId(), ((UserAuthResponse) shopResponse.getData()).getExpires_in());
        }
        M8.c_2 callback = this.callback;
        if (callback != null) {
            callback.a(shopResponse);
        }
    }
}
