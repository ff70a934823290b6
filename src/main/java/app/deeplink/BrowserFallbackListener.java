/*
 * Click listener that sends a link to an external browser instead of this app. It marks the given
 * ShopLinkHandler as handled, adds forceThisShop=1 to the URI, and then tries a fixed list of
 * browser packages in order until one of them starts.
 */
package app.deeplink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import app.base.BaseScreenActivity;
import app.datastore2.Logger2;

public final class BrowserFallbackListener implements View.OnClickListener {
    public BrowserFallbackListener(final ShopLinkHandler handler, final Uri uri, final BaseScreenActivity activity) {
        this.handler = handler;
        this.uri = uri;
        this.activity = activity;
    }

    public final ShopLinkHandler handler;
    public final Uri uri;
    public final BaseScreenActivity activity;

    @Override
    public void onClick(View view) {
        Activity act = activity;

        handler.handled = true;
        // Builds a new Uri and leaves the stored uri unchanged; for example, .../p?a=b becomes
        // .../p?a=b&forceThisShop=1.
        Uri data = Uri.parse(uri.toString()).buildUpon().appendQueryParameter("forceThisShop", "1").build();
        List<String> pckgName = Arrays.asList("com.android.chrome", "com.android.browser", "com.sec.android.app.sbrowser", "com.huawei.browser", "org.mozilla.firefox");
        for (int i = 0; i < pckgName.size(); i++) {
            Intent intent = new Intent("android.intent.action.VIEW", data);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(pckgName.get(i));
            try {
                act.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                Logger2.logKeyValue("IntentHandling", "Failed to find browser to forward app link!");
                Logger2.logException(e);
            }
        }
    }
}
