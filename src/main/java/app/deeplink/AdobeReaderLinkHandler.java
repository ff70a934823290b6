/*
 * Claims any URL containing the download-site address tested in matches and, ignoring that URL,
 * opens a fixed market details link with the fragment's context instead.
 */
package app.deeplink;

import app.auth.BaseAuthFragment;
import app.datastore2.IntentUtils2;

public final class AdobeReaderLinkHandler extends LinkHandler {
    @Override
    public final void open(String url, BaseAuthFragment fragment) {
        IntentUtils2.openUrl(fragment.getContext(), "market://details?id=com.adobe.reader");
    }

    @Override
    public final boolean matches(String url) {
        return url.contains("https://get.adobe.com");
    }
}
