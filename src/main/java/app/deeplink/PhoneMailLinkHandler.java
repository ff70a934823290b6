/*
 * Claims file, tel, mailto and whatsapp scheme links, which the inherited open passes straight to
 * IntentUtils2.openUrl.
 */
package app.deeplink;

public final class PhoneMailLinkHandler extends LinkHandler {
    @Override
    public final boolean matches(String url) {
        return (url.startsWith("file://") | url.startsWith("tel://")
                | url.startsWith("tel:") | url.startsWith("mailto:"))
                | url.startsWith("whatsapp://");
    }
}
