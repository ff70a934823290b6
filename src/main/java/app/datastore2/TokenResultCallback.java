/*
 * Saves auth data only when the response succeeds and carries a non-empty access token, so an
 * empty token leaves the current session data untouched. The response is forwarded to the optional
 * callback in every case.
 */
package app.datastore2;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse;
import io.reactivex.rxjava3.functions.Consumer;

public final class TokenResultCallback implements Consumer {

    public final SessionManager sessionManager;
    public final Consumer callback;

    public TokenResultCallback(SessionManager sessionManager, Consumer callback) {
        this.sessionManager = sessionManager;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) throws Throwable {
        ShopResponse shopResponse = (ShopResponse) value;
        SessionManager sessionManager = this.sessionManager;
        // The && short-circuits, so getData is cast only for a successful response; the empty
        // check on the token runs only after that cast.
        if (shopResponse.isSuccess() && !((UserAuthResponse) shopResponse.getData()).getAccess_token().isEmpty()) {
            sessionManager.saveAuthData(((UserAuthResponse) shopResponse.getData()).getAccess_token(), ((UserAuthResponse) shopResponse.getData()).getRefresh_token(), ((UserAuthResponse) shopResponse.getData()).getSalted_hash(), ((UserAuthResponse) shopResponse.getData()).getDeviceId(), ((UserAuthResponse) shopResponse.getData()).getExpires_in());
        }
        Consumer callback = this.callback;
        if (callback != null) {
            callback.accept(shopResponse);
        }
    }
}
