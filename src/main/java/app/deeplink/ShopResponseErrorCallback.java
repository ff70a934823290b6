/*
 * Error callback for a shop request: it ignores the Throwable it receives and passes the stored
 * Uri and activity to ShopLinkHandler.openShop, the same step the success callback takes.
 */
package app.deeplink;

import android.net.Uri;

import app.base.BaseScreenActivity;
import app.network.ResponseCallback;

public final class ShopResponseErrorCallback implements ResponseCallback<Throwable> {
    public ShopResponseErrorCallback(final ShopLinkHandler handler, final Uri uri, final BaseScreenActivity activity) {
        this.handler = handler;
        this.uri = uri;
        this.activity = activity;
    }

    public final ShopLinkHandler handler;
    public final Uri uri;
    public final BaseScreenActivity activity;

    @Override
    public void onResult(Throwable throwable) {
        ShopLinkHandler.openShop(uri, activity);
    }
}
