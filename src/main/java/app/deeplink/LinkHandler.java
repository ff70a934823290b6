/*
 * Base for link handlers: matches decides whether a handler claims a URL, and the default open
 * passes that URL unchanged to IntentUtils2.openUrl.
 */
package app.deeplink;

import app.auth.BaseAuthFragment;
import app.datastore2.IntentUtils2;

public abstract class LinkHandler {
    public void open(String url, BaseAuthFragment fragment) {
        IntentUtils2.openUrl(fragment.getContext(), url);
    }

    public abstract boolean matches(String url);
}
