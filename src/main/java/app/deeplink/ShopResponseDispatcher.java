/*
 * Routes a ShopResponse to one of two actions chosen by kind, and casts target and payload to what
 * that action needs. Kind 0 finishes a shop switch in a live activity. Any other kind clears user
 * data through the SessionManager and wraps the callback and response in a ResponseRunnable for
 * that call.
 */
package app.deeplink;

import android.net.Uri;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;

import app.base.BaseScreenActivity;
import app.common.ResponseRunnable;
import app.datastore2.DataStorePreferences;
import app.datastore2.IntentUtils2;
import app.datastore2.SessionManager;
import app.network.ResponseCallback;

public final class ShopResponseDispatcher implements ResponseCallback<ShopResponse> {
    public ShopResponseDispatcher(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public void onResult(ShopResponse r) {
        switch (kind) {
            case 0:
                // For kind 0, target must be a BaseScreenActivity or null and payload must be a
                // Uri; any other type throws ClassCastException.
                BaseScreenActivity activity = (BaseScreenActivity) target;
                Uri uri = (Uri) payload;
                ShopResponse response = r;
                // A null or finishing activity gets no UI work, and an unsuccessful response only
                // hides the progress indicator.
                if (activity != null && !activity.isFinishing()) {
                    activity.hideProgress();
                    if (response.isSuccess()) {
                        DataStorePreferences.putString(DataStorePreferences.SHOP_URL, uri.toString());
                        IntentUtils2.launchStartUpActivity(activity);
                        return;
                    }
                }
                return;

            default:
                // Here target must be a SessionManager and payload a ResponseCallback, or the
                // casts throw ClassCastException.
                SessionManager sessionManager = (SessionManager) target;
                ResponseCallback<ShopResponse> callback = (ResponseCallback<ShopResponse>) payload;
                ShopResponse response2 = r;
                sessionManager.clearUserData(true, new ResponseRunnable(callback, response2));
                return;
        }
    }
}
