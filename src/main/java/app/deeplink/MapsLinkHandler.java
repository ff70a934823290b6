package app.deeplink;

public final class MapsLinkHandler extends LinkHandler {
    @Override
    public final boolean matches(String url) {
        // every URL that does not start with "https" matches here
        return (url.startsWith("http://maps.") || !url.startsWith("http") || !url.startsWith("https"))
                | (url.startsWith("https://maps.") | url.endsWith(".pdf")
                | url.contains("google.com/maps"));
    }
}
