/*
 * Backs OkHttp's cookie jar with the WebView CookieManager, so HTTP calls and web views share one
 * cookie store. Cookies from responses are written under the full request URL and flushed to
 * storage. Cookies for a request are read back as the manager's header string and parsed one at a
 * time.
 */
package app.datastore2;

import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class CookieStore implements CookieJar {
    public final CookieManager cookieManager;

    public CookieStore() {
        // Turns on cookie acceptance on the process-wide manager before keeping a reference to it.
        CookieManager.getInstance().setAcceptCookie(true);
        this.cookieManager = CookieManager.getInstance();
    }

    @Override
    public final void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
        String urlString = httpUrl.toString();
        Iterator<Cookie> it = list.iterator();
        while (it.hasNext()) {
            // Each cookie is stored in Set-Cookie form, from Cookie.toString, and keyed by the
            // full URL string.
            this.cookieManager.setCookie(urlString, it.next().toString());
        }
        this.cookieManager.flush();
    }

    @Override
    public final List<Cookie> loadForRequest(HttpUrl httpUrl) {
        ArrayList cookies = new ArrayList();
        String urlString = httpUrl.toString();
        String cookie = this.cookieManager.getCookie(urlString);
        if (cookie != null && !cookie.isEmpty()) {
            // getCookie returns a string such as "a=1; b=2", and splitting on ';' gives "a=1" and
            // " b=2", each parsed against the request URL. Entries that Cookie.parse rejects are
            // dropped and only leave a breadcrumb.
            for (String part : cookie.split(";")) {
                Cookie parsed = Cookie.parse(httpUrl, part);
                if (parsed != null) {
                    cookies.add(parsed);
                } else {
                    boolean loggingEnabled = Logger2.enabled;
                    Logger2.logBreadcrumb("Null Cookie detected...");
                }
            }
        }
        // The list is empty when the manager holds nothing for the URL.
        return cookies;
    }
}
