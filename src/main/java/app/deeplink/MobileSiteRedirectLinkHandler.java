/*
 * Claims links that start with the mobile shop host over http or https, then opens them with that
 * prefix swapped for the https www host and the rest of the URL kept.
 */
package app.deeplink;

import app.auth.BaseAuthFragment;
import app.datastore2.IntentUtils2;

public final class MobileSiteRedirectLinkHandler extends LinkHandler {
    @Override
    public final void open(String url, BaseAuthFragment fragment) {
        url = url.replace("http://m.shop.example", "https://www.shop.example").replace("https://m.shop.example", "https://www.shop.example");

        IntentUtils2.openUrl(fragment.getContext(), url);
    }

    @Override
    public final boolean matches(String url) {
        return url.startsWith("https://m.shop.example") | url.startsWith("http://m.shop.example");
    }
}
