/*
 * Claims any URL that mentions the two social-network hosts tested below; opening uses the
 * inherited default.
 */
package app.deeplink;

public final class SocialLinkHandler extends LinkHandler {
    @Override
    public final boolean matches(String url) {
        return url.contains("m.facebook.com") | url.contains("www.facebook.com")
                | url.contains("twitter.com");
    }
}
