// Stand-in for the shop's REST server used by the tests: seed data and state (users, tokens, baskets,
// challenges). Started by ShopServer.start() and the README's start command (mvn -B test -Dtest=AppLauncher).
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;

/** Seed data (shop-data.json) plus everything the server changes at run time. */
final class Store {
    static final ZoneId ZONE = ZoneId.of("Europe/Berlin");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final long ACCESS_TTL = 3600, REFRESH_TTL = 30L * 24 * 3600, CHALLENGE_TTL = 300, PHRASE_TTL = 1800;
    private static final SecureRandom RANDOM = new SecureRandom();

    // ---- seed shapes (field names as in shop-data.json) ----
    static final class Client { String client_id, client_secret; }
    static final class Rp { String id, name; }
    static final class Instance {
        String locale, name, group, shopTitle, host, distchannel, currency, phone;
        boolean bsc, retourePortal;
        String lang() { return locale.substring(0, 2); }
        String country() { return locale.substring(3); }
    }
    static final class Passkey { String id, x, y; long signCount; }
    static final class User {
        String email, salt, hash, customerId, invoiceId, authChallenge, regChallenge, phrase;
        long authChallengeExp, regChallengeExp, phraseExp;
        JsonObject profile = new JsonObject(), club;
        JsonArray addresses = new JsonArray(), persona = new JsonArray(), orders = new JsonArray();
        List<Passkey> passkeys = new ArrayList<>();
        List<String> favs = new ArrayList<>();
    }
    static final class Product { String id, name, brand, type; double price; Double sale; }
    static final class Category { String cgid; Map<String, String> names; boolean tab; List<Category> children = new ArrayList<>(); }
    static final class Coupon { String code, validUntil; Map<String, JsonObject> texts; }
    static final class Seed {
        List<Client> clients; Rp rp; JsonObject appVersion; List<String> pushCategories, phrases;
        List<Instance> instances; List<User> users; List<Coupon> coupons; List<Product> products;
        List<Category> categories; JsonArray accountSections;
        Map<String, Map<String, String>> translations; Map<String, JsonObject> privacy;
        Map<String, Map<String, JsonArray>> releaseNotes;
    }

    /** One issued token pair: a device grant has no user (email == null) and no refresh token. */
    static final class Grant {
        String access, refresh, email, saltedHash, deviceId;
        long accessExp, refreshExp;
    }

    final Seed seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Grant> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    final Map<String, Map<String, Integer>> baskets = new HashMap<>();
    final List<ShopServer.Mail> outbox = Collections.synchronizedList(new ArrayList<>());
    final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<>());
    final Set<String> usedRecaptchas = new HashSet<>();
    boolean recaptchaRequired;
    int nextCustomer = 20000001;

    private Store(Seed seed) {
        this.seed = seed;
        for (User u : seed.users) users.put(u.email.toLowerCase(Locale.ROOT), u);
    }

    /** From the classpath beside ShopServer, else stubs/shopserver/shop-data.json under the working directory. */
    static Store load(Gson gson) {
        InputStream res = ShopServer.class.getResourceAsStream("shop-data.json");
        try (InputStream in = res != null ? res : Files.newInputStream(Path.of("stubs/shopserver/shop-data.json"))) {
            return new Store(gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class));
        } catch (Exception e) {
            throw new IllegalStateException("cannot load shop-data.json", e);
        }
    }

    User user(String email) { return email == null ? null : users.get(email.trim().toLowerCase(Locale.ROOT)); }

    /** Exact locale, then the first instance of the same language, then de_DE. */
    Instance instanceFor(String locale) {
        String l = locale == null ? "" : locale.replace('-', '_');
        for (Instance i : seed.instances) if (i.locale.equalsIgnoreCase(l)) return i;
        for (Instance i : seed.instances) if (i.lang().equals(lang(l))) return i;
        return instanceFor("de_DE");
    }

    static String lang(String locale) {
        return locale == null || locale.length() < 2 ? "de" : locale.substring(0, 2).toLowerCase(Locale.ROOT);
    }

    /** The language's table over the English one (the keys are the app's English source strings). */
    Map<String, String> translations(String locale) {
        Map<String, String> t = new TreeMap<>(seed.translations.get("en"));
        t.putAll(seed.translations.getOrDefault(lang(locale), Map.of()));
        return t;
    }

    String translate(String key, String locale) { return translations(locale).getOrDefault(key, key); }

    Map<String, Integer> basket(String session) { return baskets.computeIfAbsent(session, k -> new LinkedHashMap<>()); }

    Grant issue(String email, String saltedHash, String deviceId) {
        Grant g = new Grant();
        g.access = random(32);
        g.accessExp = now() + ACCESS_TTL;
        g.email = email;
        g.saltedHash = saltedHash;
        g.deviceId = deviceId;
        if (email != null) {
            g.refresh = random(32);
            g.refreshExp = now() + REFRESH_TTL;
            byRefresh.put(g.refresh, g);
        }
        byAccess.put(g.access, g);
        return g;
    }

    void revoke(Grant g) {
        byAccess.remove(g.access);
        if (g.refresh != null) byRefresh.remove(g.refresh);
    }

    // ---- helpers ----
    static long now() { return System.currentTimeMillis() / 1000; }

    static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return WebAuthn.b64url(b);
    }

    /** Like "K7QD-M2XA-9PLT" (no 0/O/1/I). */
    static String recoveryPhrase() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i++) sb.append(i > 0 && i % 4 == 0 ? "-" : "").append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        return sb.toString();
    }

    static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] sha256(byte[] data) { return digest("SHA-256", data); }

    static String hex(byte[] b) { return HexFormat.of().formatHex(b); }

    static String sha256Hex(String s) { return hex(sha256(s.getBytes(StandardCharsets.UTF_8))); }

    static boolean passwordMatches(User u, String password) {
        return u.hash != null && password != null && MessageDigest.isEqual(sha256Hex(u.salt + password).getBytes(), u.hash.getBytes());
    }

    static void setPassword(User u, String password) {
        u.salt = hex(Arrays.copyOf(sha256(random(16).getBytes()), 8));
        u.hash = sha256Hex(u.salt + password);
    }

    static LocalDateTime parseDate(String s) { return LocalDateTime.parse(s, DATE); }

    static long epoch(String s) { return parseDate(s).atZone(ZONE).toEpochSecond(); }

    static boolean inFuture(String s) { return s != null && epoch(s) > now(); }
}
