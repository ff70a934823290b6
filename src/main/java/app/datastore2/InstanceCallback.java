/*
 * Applies a shop-instance response to the session. On success it copies the locale, secure URL,
 * name, isBsc flag, retoure-portal flag and retoure URL into the session settings, then forwards
 * the response. Unlike the other callbacks here, it does not null-check the callback, so a null
 * consumer throws NullPointerException whether or not the response succeeded.
 */
package app.datastore2;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.InstanceByResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;
import io.reactivex.rxjava3.functions.Consumer;

public final class InstanceCallback implements Consumer {

    public final SessionManager sessionManager;
    public final Consumer callback;

    public InstanceCallback(SessionManager sessionManager, Consumer callback) {
        this.sessionManager = sessionManager;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) throws Throwable {
        ShopResponse shopResponse = (ShopResponse) value;
        SessionManager sessionManager = this.sessionManager;
        if (shopResponse.isSuccess()) {
            // Each field is read by casting getData to InstanceByResponse; data of any other type
            // throws ClassCastException before any setting is updated.
            sessionManager.updateSettings(((InstanceByResponse) shopResponse.getData()).getLocale(), ((InstanceByResponse) shopResponse.getData()).getSecureUrl(), ((InstanceByResponse) shopResponse.getData()).getName(), ((InstanceByResponse) shopResponse.getData()).isBsc(), ((InstanceByResponse) shopResponse.getData()).hasRetourePortal(), ((InstanceByResponse) shopResponse.getData()).getRetoureUrl());
        }
        this.callback.accept(shopResponse);
    }
}
