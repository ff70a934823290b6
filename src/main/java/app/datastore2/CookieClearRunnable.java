/*
 * Removes every cookie from the given WebView CookieManager and hands the rest of the work to a
 * CookieValueCallback. That callback gets the same manager, the completion action, the session
 * manager and the cookie string captured before clearing, so it can restore part of that string
 * and then run the completion.
 */
package app.datastore2;

import android.webkit.CookieManager;

import io.reactivex.rxjava3.functions.Action;

public final class CookieClearRunnable implements Runnable {

    public final SessionManager sessionManager;
    public final CookieManager cookieManager;
    public final String previousCookies;
    public final Action completion;

    public CookieClearRunnable(CookieManager cookieManager, Action completion, SessionManager sessionManager, String previousCookies) {
        this.sessionManager = sessionManager;
        this.cookieManager = cookieManager;
        this.previousCookies = previousCookies;
        this.completion = completion;
    }

    @Override
    public final void run() {
        SessionManager sessionManager = this.sessionManager;
        // removeAllCookies reports back through the callback, so the completion runs from
        // onReceiveValue rather than when run returns.
        this.cookieManager.removeAllCookies(new CookieValueCallback(this.cookieManager, this.completion, sessionManager, this.previousCookies));
    }
}
