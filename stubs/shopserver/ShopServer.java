// Stand-in for the shop's REST server, used by the tests: a small HTTP server on 127.0.0.1 that
// computes every answer from the request and its state (seeded from shop-data.json). Tests call
// ShopServer.start(); the README's start command (mvn -B test -Dtest=AppLauncher) runs the app
// against it; main() starts it alone and prints its base URL.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POST rest/... answers {"success":true,"data":..} or {"success":false,"code":..,"message":..}; the passkey
 * reset and recovery calls, whose handlers take every answer as a success, answer a failure with HTTP
 * 400 and {"success":false,"code":..,"message":"ERROR:<code>"} (the app's ApiErrorResponse); GET
 * api/navigation and api/searchsuggestions answer {"status":200,"result":{..}}; other GETs are web
 * pages keeping a basket per "dwsid" cookie. "{base}" in an answer becomes the server's base URL,
 * "{origin}" (a shop instance's URL) the same without its trailing "/".
 */
public final class ShopServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Handler result meaning {"success":true} without "data". */
    static final Object NO_DATA = new Object();
    static final String SESSION_COOKIE = "dwsid";

    /** An error answer: success:false with the code and a message (text or field map). */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final transient JsonElement message;

        ApiError(int code, String description) { this(code, null, description); }

        ApiError(int code, JsonElement message, String description) {
            super(description);
            this.code = code;
            this.message = message;
        }
    }

    /** One request: path without the leading slash, query, JSON body, Authorization and cookies. */
    record Req(String method, String path, Map<String, String> query, JsonObject body, String auth, Map<String, String> cookies) {
        String str(String key) { return str(body, key); }

        String str(String key, String fallback) { return Objects.requireNonNullElse(str(body, key), fallback).trim(); }

        static String str(JsonObject o, String key) {
            JsonElement e = o == null ? null : o.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    /** A mail the shop would send: a passkey recovery or reset phrase ("recovery" / "reset"). */
    public record Mail(String to, String kind, String phrase) {}

    interface Handler { Object handle(Req r); }

    private record Route(String method, boolean statusEnvelope, boolean httpErrors, Handler handler) {}

    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<>();
    private final Queue<int[]> failures = new ConcurrentLinkedQueue<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Store store;
    private final String baseUrl;

    private ShopServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        Api api = new Api(store);
        Web web = new Web(store);
        post("rest/v1-1/Auth/doAuthorization", api::doAuthorization);
        post("rest/v3/Auth/checkLogin", api::checkLogin);
        post("rest/v3/Auth/verifyAuthenticationOptions", api::verifyAuthentication);
        post("rest/v3/Auth/verifyRegistrationOptions", api::verifyRegistration);
        routes.put("rest/v3/Auth/passkeyStartRecovery", new Route("POST", false, true, r -> api.startRecovery(r, "recovery")));
        routes.put("rest/v3/Auth/passkeyStartReset", new Route("POST", false, true, r -> api.startRecovery(r, "reset")));
        routes.put("rest/v3/Auth/passkeyDoRecovery", new Route("POST", false, true, api::doRecovery));
        routes.put("rest/v3/Auth/passkeyDoReset", new Route("POST", false, true, api::doReset));
        post("rest/v2/Auth/doRegistration", api::register);
        post("rest/v1-1/User/doLogoutByToken", api::logout);
        post("rest/v1-1/User/getBasicUserData", api::basicUserData);
        post("rest/v1-1/User/updateFavs", api::updateFavs);
        post("rest/v1-1/User/getFavs", api::getFavs);
        post("rest/v2/Order/getOrderList", api::orders);
        post("rest/v1-1/Content/getInstanceByLocale", web::instanceByLocale);
        post("rest/v1-1/Content/getInstanceByUrl", r -> { api.grant(r); return web.instanceByUrl(r, baseUrl); });
        post("rest/v1-1/Content/getAvailableInstances", r -> { api.grant(r); return web.availableInstances(); });
        post("rest/v2/Content/getAppData", r -> web.appData(r, api.grant(r)));
        post("rest/v1-1/Content/getRfidSearchConfig", r -> { api.grant(r); return web.rfidSearchConfig(r); });
        post("rest/v1-1/Content/getAppUpdateInformation", web::updateInformation);
        post("rest/v1-1/Content/privacy", web::privacy);
        post("rest/v1-1/Content/getBasketSize", web::basketSize);
        post("rest/v1-1/Content/getCouponCodeValues", r -> { api.grant(r); return web.coupon(r); });
        post("rest/v1-1/Content/bsc/membership", api::bscMembership);
        post("rest/v1-1/Content/sendFeedback", api::feedback);
        routes.put("api/navigation", new Route("GET", true, false, web::navigation));
        routes.put("api/searchsuggestions", new Route("GET", true, false, web::search));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shopserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", ex -> {
            try {
                serve(ex, web);
            } catch (Throwable t) {
                t.printStackTrace();
                send(ex, 500, "application/json", error(10101, null, "internal error: " + t), List.of());
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    private void post(String path, Handler h) { routes.put(path, new Route("POST", false, false, h)); }

    // ---- public API for tests ----

    /** Loads the seed and listens on 127.0.0.1 on a free port. */
    public static ShopServer start() {
        try {
            return new ShopServer(Store.load(GSON));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "http://127.0.0.1:PORT/", the value for the app's API URL setting. */
    public String baseUrl() { return baseUrl; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The next API request answers with this HTTP status and an ApiErrorResponse body (code 10101). */
    /** Test hook: the app versions the app data reports (current, minimum). */
    public void setAppVersion(String current, String minimum) {
        store.seed.appVersion.addProperty("currentVersion", current);
        store.seed.appVersion.addProperty("minimumVersion", minimum);
    }

    public void failNextWith(int httpStatus) { failNextWith(httpStatus, 10101); }

    /** As above with this error code; with httpStatus 200 it is a success:false answer. */
    public void failNextWith(int httpStatus, int code) { failures.add(new int[]{httpStatus, code}); }

    /** Mails with recovery / reset phrases, oldest first. */
    public List<Mail> outbox() { return store.outbox; }

    /** The rating feedback bodies received. */
    public List<JsonObject> feedback() { return store.feedback; }

    /** "METHOD path" of every request served so far. */
    public List<String> requests() { return requests; }

    /** When true, password login and registration need a reCAPTCHA token (else code 20132). */
    public void requireRecaptcha(boolean required) {
        synchronized (store) { store.recaptchaRequired = required; }
    }

    /** Puts items into the basket of a web session (the value of the dwsid cookie). */
    public void addToBasket(String session, String productId, int qty) {
        synchronized (store) { store.basket(session).merge(productId, qty, Integer::sum); }
    }

    /** An ID token of the local fake identity provider ("google" or "facebook") that oAuth accepts. */
    public static String fakeIdToken(String provider, String email, String firstName, String lastName) {
        return Api.fakeIdToken(provider, email, firstName, lastName, Store.now() + 600);
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start().baseUrl());
        Thread.currentThread().join();
    }

    // ---- plumbing ----

    private void serve(HttpExchange ex, Web web) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", ""), method = ex.getRequestMethod();
        requests.add(method + " " + path);
        byte[] raw = ex.getRequestBody().readAllBytes();
        Route route = routes.get(path);
        boolean api = route != null || path.startsWith("rest/") || path.startsWith("api/");
        int[] fail = api ? failures.poll() : null;
        if (fail != null) {
            send(ex, fail[0], "application/json", error(fail[1], null, "forced failure"), List.of());
            return;
        }
        if (route == null && api || route != null && !route.method.equals(method)) {
            boolean unknown = route == null;
            send(ex, unknown ? 404 : 405, "application/json", error(unknown ? 10404 : 10102, null, unknown ? "unknown path" : "use " + route.method), List.of());
            return;
        }
        JsonObject body = new JsonObject();
        if (raw.length > 0 && route != null && !route.statusEnvelope) {
            try {
                body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                send(ex, 400, "application/json", error(10102, null, "the body is not a JSON object"), List.of());
                return;
            }
        }
        Map<String, String> cookies = new HashMap<>();
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String c : h.split(";"))
                if (c.indexOf('=') > 0) cookies.put(c.substring(0, c.indexOf('=')).trim(), c.substring(c.indexOf('=') + 1).trim());
        Req req = new Req(method, path, query(ex.getRequestURI().getRawQuery()), body, ex.getRequestHeaders().getFirst("Authorization"), cookies);
        if (route == null) {
            web.page(req, ex, this);
            return;
        }
        JsonObject answer;
        try {
            Object data;
            synchronized (store) { data = route.handler.handle(req); }
            answer = route.statusEnvelope ? obj("status", 200, "result", data)
                    : data == NO_DATA ? obj("success", true) : obj("success", true, "data", data == null ? JsonNull.INSTANCE : data);
        } catch (ApiError e) {
            if (route.httpErrors) {
                send(ex, 400, "application/json", error(e.code, null, null), List.of());
                return;
            }
            answer = route.statusEnvelope ? obj("status", 400, "message", "ERROR:" + e.code, "result", new JsonObject())
                    : error(e.code, e.message, e.getMessage());
        }
        send(ex, 200, "application/json", answer, List.of());
    }

    /** {k1: v1, k2: v2, ...}; null values are left out. */
    static JsonObject obj(Object... kv) { return with(new JsonObject(), kv); }

    /** Adds the pairs to o (null values left out) and returns o. */
    static JsonObject with(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] != null) o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** The failure body; HTTP 4xx/5xx bodies have the same shape, which the app reads as ApiErrorResponse. */
    static JsonObject error(int code, JsonElement message, String description) {
        return obj("success", false, "code", code, "message", message != null ? message : "ERROR:" + code, "error_description", description);
    }

    void send(HttpExchange ex, int status, String type, Object body, List<String> cookies) throws IOException {
        byte[] out = body instanceof byte[] b ? b
                : (body instanceof String s ? s : GSON.toJson(body)).replace("{base}", baseUrl)
                        .replace("{origin}", baseUrl.substring(0, baseUrl.length() - 1)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        for (String c : cookies) ex.getResponseHeaders().add("Set-Cookie", c);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }
}
