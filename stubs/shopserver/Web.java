// Stand-in for the shop's REST server used by the tests: instances, app data, privacy, release notes,
// navigation, search, basket, coupons, web pages. Started by ShopServer.start() and the README's start command.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import shopserver.ShopServer.ApiError;
import shopserver.ShopServer.Req;
import shopserver.Store.Category;
import shopserver.Store.Instance;
import shopserver.Store.Product;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.with;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Pattern;

final class Web {
    private final Store s;

    Web(Store s) { this.s = s; }

    // ---- 10-12. instances ----

    static JsonObject instance(Instance i, boolean full) {
        JsonObject o = obj("locale", i.locale, "name", i.name, "group", i.group, "shopTitle", i.shopTitle, "shopUrl", "{origin}",
                "secureUrl", "{origin}", "distchannel", i.distchannel, "bsc", i.bsc);
        return full ? with(o, "retourePortal", i.retourePortal, "retoureUrl", i.retourePortal ? "{base}returns/" : null) : o;
    }

    Object instanceByLocale(Req r) {
        String locale = r.str("locale");
        return instance(s.instanceFor(locale == null || locale.isBlank() ? r.str("lang") : locale), true);
    }

    /** By the shop's public host, or by a locale / language path prefix on this server's own URL. */
    Object instanceByUrl(Req r, String base) {
        String url = r.str("url", "");
        for (Instance i : s.seed.instances)
            if (url.matches("(?i)(https?://)?(www\\.)?" + Pattern.quote(i.host.replaceFirst("^www\\.", "")) + "([/:?#].*)?")) return instance(i, true);
        if (!url.startsWith(base)) throw new ApiError(10404, "no shop instance for '" + url + "'");
        String first = url.substring(base.length()).split("[/?#]")[0].replace('-', '_');
        for (Instance i : s.seed.instances) if (i.locale.equalsIgnoreCase(first) || i.lang().equalsIgnoreCase(first)) return instance(i, true);
        return instance(s.instanceFor("de_DE"), true);
    }

    Object availableInstances() {
        JsonArray a = new JsonArray();
        for (Instance i : s.seed.instances) a.add(instance(i, false));
        return a;
    }

    // ---- 13. app data ----

    Object appData(Req r, Store.Grant grant) {
        String locale = Objects.requireNonNullElse(r.str("locale"), "de_DE");
        Instance i = s.instanceFor(locale);
        Store.User user = s.user(grant.email);
        // Translations in the LocalesTypeAdapter shape {"version":n,"<locale>":{"<key>":"<value>"}}.
        Map<String, String> table = s.translations(locale);
        int translationsVersion = table.hashCode() & 0x7fffffff;
        JsonObject translations = obj("locales", obj("version", translationsVersion, locale, table));

        JsonArray group = new JsonArray();
        for (Instance other : s.seed.instances) if (other.group.equals(i.group)) group.add(obj(other.country(), other.locale));
        String domain = i.host.replaceFirst("^www\\.", "");
        JsonObject c = obj("instanceName", i.name, "locale", i.locale, "locales", group, "shopGroup", i.group, "shopUrl", "{origin}",
                "secureUrl", "{origin}", "distchannel", i.distchannel, "shopName", i.shopTitle, "shopnameShort", "EMP " + i.country(),
                "imagePath", "{base}images/", "imagePathSsl", "{base}images/",
                "imageFiles", obj("logo", "logo-" + i.country().toLowerCase(Locale.ROOT) + ".png"),
                "contactEmail", "service@" + domain, "customercareEmail", "care@" + domain, "contactPhone", i.phone);

        boolean club = Api.clubActive(user);
        JsonArray sections = new JsonArray();
        for (JsonElement e : s.seed.accountSections) {
            JsonObject seedSection = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement it : seedSection.getAsJsonArray("items")) {
                JsonObject item = it.getAsJsonObject();
                boolean visible = switch (Req.str(item, "show")) {
                    case "in" -> user != null;
                    case "out" -> user == null;
                    case "club" -> club;
                    default -> true;
                };
                if (visible) items.add(obj("index", items.size(), "name", s.translate(Req.str(item, "name"), locale),
                        "type", item.get("type"), "target", item.get("target"), "trackingKey", item.get("trackingKey")));
            }
            sections.add(obj("title", s.translate(Req.str(seedSection, "title"), locale), "index", sections.size(), "items", items));
        }
        return obj("Translations", obj("translations", translations, "version", translationsVersion),
                "BaseConfig", obj("configs", c, "version", c.toString().hashCode() & 0x7fffffff),
                "AccountItems", obj("accountSections", sections), "Version", s.seed.appVersion, "PushCategories", s.seed.pushCategories);
    }

    /** The RFID search of the locale's shop: a scanned tag's id goes after the search URL. */
    Object rfidSearchConfig(Req r) {
        Instance i = s.instanceFor(r.str("locale"));
        return obj("locale", i.locale, "searchUrl", "{base}" + i.lang() + "/search?rfid=");
    }

    // ---- 14, 15. release notes and privacy ----

    Object updateInformation(Req r) {
        String a = r.str("locale", ""), b = r.str("app_version", "");
        // The app sends (versionName, versionCode) in (locale, app_version); take whichever is a version.
        // The start-up sends the major.minor part only; it names the notes of that release's x.y.z.
        String version = a.matches("\\d+\\.\\d+(\\.\\d+)?") ? a : b.matches("\\d+\\.\\d+(\\.\\d+)?") ? b : null;
        if (version == null) throw new ApiError(10102, "no app version (x.y or x.y.z) in the request");
        for (String known : s.seed.releaseNotes.keySet()) if (known.startsWith(version + ".")) version = known;
        String locale = a.matches("[a-zA-Z]{2}([_-].*)?") ? a : b.matches("[a-zA-Z]{2}([_-].*)?") ? b : "en";
        Map<String, JsonArray> notes = s.seed.releaseNotes.getOrDefault(version, Map.of());
        JsonArray features = notes.getOrDefault(Store.lang(locale), notes.getOrDefault("en", new JsonArray()));
        return obj("features", features, "version", version);
    }

    Object privacy(Req r) {
        String locale = Objects.requireNonNullElse(r.str("locale"), "de_DE");
        return with(s.seed.privacy.getOrDefault(Store.lang(locale), s.seed.privacy.get("en")).deepCopy(), "locale", locale);
    }

    // ---- 16. navigation ----

    Object navigation(Req r) {
        boolean parentAsChild = "true".equalsIgnoreCase(r.query().get("parentAsChild"));
        String lang = r.query().get("lang");
        String locale = lang == null || lang.isBlank() ? "de_DE" : s.instanceFor(lang).locale;
        JsonArray items = new JsonArray();
        for (Category c : s.seed.categories) items.add(nav(c, Store.lang(locale), null, parentAsChild));
        return obj("locale", locale, "items", items);
    }

    private static JsonObject nav(Category c, String lang, String parent, boolean parentAsChild) {
        String name = c.names.getOrDefault(lang, c.names.get("en"));
        JsonObject o = obj("cgid", c.cgid, "name", name, "url", "{base}c/" + c.cgid, "thumbnail", "{base}images/cat/" + c.cgid + ".jpg",
                "isTabItem", c.tab, "breadCrumbParent", parent);
        JsonArray children = new JsonArray();
        if (parentAsChild && !c.children.isEmpty())
            children.add(with(o.deepCopy(), "isTabItem", false, "breadCrumbParent", name, "children", new JsonArray()));
        for (Category child : c.children) children.add(nav(child, lang, name, parentAsChild));
        o.add("children", children);
        return o;
    }

    static boolean categoryExists(List<Category> list, String cgid) {
        for (Category c : list) if (c.cgid.equals(cgid) || categoryExists(c.children, cgid)) return true;
        return false;
    }

    // ---- 18. search ----

    Object search(Req r) {
        String q = Objects.requireNonNullElse(r.query().get("q"), "").trim().toLowerCase(Locale.ROOT);
        String lang = r.query().get("lang");
        Instance i = s.instanceFor(lang == null ? "de_DE" : lang);
        List<String> tokens = q.isEmpty() ? List.of() : Arrays.asList(q.split("\\s+"));
        JsonArray products = new JsonArray();
        Set<String> types = new LinkedHashSet<>(), brands = new LinkedHashSet<>();
        for (Product p : s.seed.products) {
            String text = (p.name + " " + p.brand + " " + p.type).toLowerCase(Locale.ROOT);
            if (!tokens.isEmpty() && tokens.stream().allMatch(text::contains)) {
                products.add(obj("url", "{base}p/" + slug(p.name) + "-" + p.id + ".html", "name", p.name, "productType", p.type,
                        "bandBrand", p.brand, "image-url", "{base}images/p/" + p.id + ".jpg",
                        "prices", obj("standard", p.price, "sale", p.sale, "range", false)));
                types.add(p.type);
                brands.add(p.brand);
            }
            if (!q.isEmpty() && p.type.toLowerCase(Locale.ROOT).contains(q)) types.add(p.type);
            if (!q.isEmpty() && p.brand.toLowerCase(Locale.ROOT).contains(q)) brands.add(p.brand);
        }
        List<String> phrases = new ArrayList<>();
        for (String p : s.seed.phrases) if (!q.isEmpty() && p.contains(q)) phrases.add(p);
        Function<String, String> searchUrl = t -> "{base}search?q=" + URLEncoder.encode(t, StandardCharsets.UTF_8);
        JsonArray items = new JsonArray();
        items.add(obj("products", products));
        items.add(obj("productTerms", terms(types, searchUrl)));
        items.add(obj("brandBandEntertainmentSuggestions", terms(brands, b -> "{base}b/" + slug(b))));
        items.add(obj("phrasesTerms", terms(phrases, searchUrl)));
        return obj("locale", i.locale, "currency", i.currency, "items", items);
    }

    private static JsonArray terms(Collection<String> values, Function<String, String> url) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(obj("value", v, "url", url.apply(v)));
        return a;
    }

    static String slug(String s) { return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", ""); }

    // ---- 19, 21. basket and coupons ----

    Object basketSize(Req r) {
        String session = r.cookies().get(ShopServer.SESSION_COOKIE);
        return obj("count", session == null ? 0 : s.basket(session).values().stream().mapToInt(Integer::intValue).sum());
    }

    Object coupon(Req r) {
        String code = r.str("code", "");
        Store.Coupon c = s.seed.coupons.stream().filter(x -> x.code.equalsIgnoreCase(code)).findFirst()
                .orElseThrow(() -> new ApiError(30101, "unknown coupon code '" + code + "'"));
        if (!Store.inFuture(c.validUntil)) throw new ApiError(30102, "coupon expired on " + c.validUntil);
        return c.texts.getOrDefault(Store.lang(r.str("locale")), c.texts.get("en"));
    }

    // ---- web-shop pages: a session cookie, "cart/add?pid=..&qty=..", "cart/clear", images ----

    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    void page(Req r, HttpExchange ex, ShopServer server) throws IOException {
        if (r.path().startsWith("images/")) {
            server.send(ex, 200, "image/png", PNG, List.of());
            return;
        }
        String session = r.cookies().get(ShopServer.SESSION_COOKIE), pid = r.query().getOrDefault("pid", "");
        List<String> cookies = new ArrayList<>();
        if (session == null) {
            session = Store.random(16);
            cookies.add(ShopServer.SESSION_COOKIE + "=" + session + "; Path=/; HttpOnly");
        }
        String heading = "EMP Shop: /" + r.path();
        boolean known = s.seed.products.stream().anyMatch(p -> p.id.equals(pid));
        int count;
        synchronized (s) {
            if (r.path().equals("cart/add") && known) {
                long qty = Math.max(1, Api.num(r.query().get("qty"), 1));
                s.basket(session).merge(pid, (int) qty, Integer::sum);
                heading = "Added " + qty + " x " + pid;
            }
            if (r.path().equals("cart/clear")) s.baskets.remove(session);
            count = s.basket(session).values().stream().mapToInt(Integer::intValue).sum();
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>EMP Shop</title></head><body><h1>"
                + heading.replace("<", "&lt;") + "</h1><p id=\"basket\">Basket: " + count + "</p></body></html>";
        server.send(ex, r.path().equals("cart/add") && !known ? 404 : 200, "text/html", html, cookies);
    }
}
