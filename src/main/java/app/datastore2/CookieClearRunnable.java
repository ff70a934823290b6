package app.datastore2;

import android.webkit.CookieManager;

import o8.b_2;

/**
 * The previous cookie string is captured before removal, so the hint can be restored afterwards.
 */
public final class CookieClearRunnable implements Runnable {

    public final SessionManager sessionManager;
    public final CookieManager cookieManager;
    public final String previousCookies;
    public final b_2 completion;

    public CookieClearRunnable(CookieManager cookieManager, b_2 completion, SessionManager sessionManager, String previousCookies) {
        this.sessionManager = sessionManager;
        this.cookieManager = cookieManager;
        this.previousCookies = previousCookies;
        this.completion = completion;
    }

    @Override
    public final void run() {
        SessionManager sessionManager = this.sessionManager;
        this.cookieManager.removeAllCookies(new CookieValueCallback(this.cookieManager, this.completion, sessionManager, this.previousCookies));
    }
}
