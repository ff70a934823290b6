/*
 * Success callback for a shop request: it does not read the ShopResponse and passes the stored Uri
 * and activity to ShopLinkHandler.openShop. It also keeps the ShopLinkHandler it was built with.
 */
package app.deeplink;

import android.net.Uri;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;

import app.base.BaseScreenActivity;
import app.network.ResponseCallback;

public final class ShopResponseSuccessCallback implements ResponseCallback<ShopResponse> {
    public ShopResponseSuccessCallback(final ShopLinkHandler handler, final Uri uri, final BaseScreenActivity activity) {
        this.handler = handler;
        this.uri = uri;
        this.activity = activity;
    }

    public final ShopLinkHandler handler;
    public final Uri uri;
    public final BaseScreenActivity activity;

    @Override
    public void onResult(ShopResponse shopResponse) {
        ShopLinkHandler.openShop(uri, activity);
    }
}
