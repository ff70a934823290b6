/*
 * Caches privacy settings from a successful response in preferences, namely the disallowed-cookies
 * key and the settings title. It then forwards the response to the optional callback, whether or
 * not the response succeeded.
 */
package app.datastore2;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.PrivacyInformation;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;
import io.reactivex.rxjava3.functions.Consumer;

public final class PrivacyCallback implements Consumer {

    public final SessionManager sessionManager;
    public final Consumer callback;

    public PrivacyCallback(SessionManager sessionManager, Consumer callback) {
        this.sessionManager = sessionManager;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) throws Throwable {
        ShopResponse shopResponse = (ShopResponse) value;
        if (shopResponse.isSuccess()) {
            // Both values come from the same PrivacyInformation; the key is written before the
            // title, and a non-PrivacyInformation payload throws ClassCastException before either
            // write.
            DataStorePreferences.writeValueBlocking(DataStorePreferences.disallowedCookiesKey, ((PrivacyInformation) shopResponse.getData()).getDisallowedCookiesKey());
            DataStorePreferences.writeValueBlocking(DataStorePreferences.settingsTitle, ((PrivacyInformation) shopResponse.getData()).getSettingsTitle());
        }
        Consumer callback = this.callback;
        if (callback != null) {
            callback.accept(shopResponse);
        }
    }
}
