/*
 * Finishes a cookie wipe. Once the WebView manager reports that the cookies are removed, it puts
 * back a cookie hint on the API URL if the cookie string taken before the wipe contained one. It
 * then runs the completion action. Any Throwable from the completion is caught and not rethrown,
 * so it never reaches the caller of onReceiveValue.
 */
package app.datastore2;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import io.reactivex.rxjava3.functions.Action;

public final class CookieValueCallback implements ValueCallback {

    public final SessionManager sessionManager;
    public final String previousCookies;
    public final CookieManager cookieManager;
    public final Action completion;

    public CookieValueCallback(CookieManager cookieManager, Action completion, SessionManager sessionManager, String previousCookies) {
        this.sessionManager = sessionManager;
        this.previousCookies = previousCookies;
        this.cookieManager = cookieManager;
        this.completion = completion;
    }

    @Override
    public final void onReceiveValue(Object value) {
        CookieManager cookieManager = this.cookieManager;
        boolean loggingEnabled = Logger2.enabled;
        String previousCookies = this.previousCookies;
        // Restore the cookie hint if it was present before the cookies were cleared
        if (previousCookies != null && previousCookies.contains("sfcc_cookieHint")) {
            // Flushing before and after the write pushes both the removal and the restored value
            // to storage.
            cookieManager.flush();
            // The restored value is fixed, not copied from the previous cookie string.
            cookieManager.setCookie(DataStorePreferences.getApiUrl(), "sfcc_cookieHint=1; ");
            cookieManager.flush();
        }
        try {
            this.completion.run();
        } catch (Throwable error) {
            boolean enabled = Logger2.enabled;
        }
    }
}
