package app.datastore2;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse;

public final class TokenResultCallback implements M8.c_2 {

    public final SessionManager sessionManager;
    public final M8.c_2 callback;

    public TokenResultCallback(SessionManager sessionManager, M8.c_2 callback) {
        this.sessionManager = sessionManager;
        this.callback = callback;
    }

    @Override
    public final void a(Object value) throws Throwable {
        ShopResponse shopResponse = (ShopResponse) value;
        SessionManager sessionManager = this.sessionManager;
        // An empty access token counts as failure, and the stored auth data is then left
        // unchanged.
        if (shopResponse.isSuccess() && !((UserAuthResponse) shopResponse.getData()).getAccess_token().isEmpty()) {
            sessionManager.saveAuthData(((UserAuthResponse) shopResponse.getData()).getAccess_token(), ((UserAuthResponse) shopResponse.getData()).getRefresh_token(), ((UserAuthResponse) shopResponse.getData()).getSalted_hash(), ((UserAuthResponse) shopResponse.getData()).getDeviceId(), ((UserAuthResponse) shopResponse.getData()).getExpires_in());
        }
        M8.c_2 callback = this.callback;
        // The callback receives the response whether or not the tokens were saved.
        if (callback != null) {
            callback.a(shopResponse);
        }
    }
}
