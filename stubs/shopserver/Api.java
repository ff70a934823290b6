// Stand-in for the shop's REST server used by the tests: authorization, registration, passkeys, user
// data, orders, member card, feedback. Started by ShopServer.start() and the README's start command.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import shopserver.ShopServer.ApiError;
import shopserver.ShopServer.Req;
import shopserver.Store.Grant;
import shopserver.Store.User;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.*;
import java.util.regex.Pattern;

import static shopserver.ShopServer.obj;

/**
 * Handlers that compute the server's answers from a request and the shared Store, and report
 * failures as ApiError codes. Most handlers first check the bearer token through grant(), which
 * looks it up in Store.byAccess and checks its expiry. Sign-ins go through login(), and tokens()
 * shapes the grant into the answer. checkLogin and passkeyOptions store one-time challenges that
 * the verify calls clear, and startRecovery stores a phrase that doRecovery and doReset accept
 * until it expires. oAuth accepts only ID tokens made by fakeIdToken, whose HMAC signature
 * verifyIdToken checks.
 */
final class Api {
    static final Pattern EMAIL = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}");
    static final Set<String> RATINGS = Set.of("angry", "sad", "neutral", "happy", "love");
    private static final byte[] IDP_SECRET = "shop-stand-in-fake-idp".getBytes(StandardCharsets.UTF_8);
    private final Store s;

    Api(Store s) { this.s = s; }

    // ---- tokens ----

    /** The bearer's live grant; accepts "Bearer x", " Bearer x" and a bare token. Else 20102. */
    Grant grant(Req r) {
        String t = r.auth() == null ? "" : r.auth().trim();
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
        Grant g = s.byAccess.get(t);
        if (g == null || g.accessExp <= Store.now()) throw new ApiError(20102, "invalid or expired token");
        return g;
    }

    /** The user behind a user token; a device token gives 20102. */
    User user(Req r) {
        User u = s.user(grant(r).email);
        if (u == null) throw new ApiError(20102, "a user token is required");
        return u;
    }

    static JsonObject tokens(Grant g, JsonObject passkeyData) {
        return obj("access_token", g.access, "expires_in", g.accessExp - Store.now(), "token_type", "Bearer",
                "scope", g.email == null ? "device" : "user", "refresh_token", g.refresh, "saltedHash", g.saltedHash,
                "device_id", g.deviceId, "version", 1, "success", g.email == null ? true : null, "passkeyData", passkeyData);
    }

    /** A user grant; saltedHash is the hash of the e-mail with the user's salt. */
    private Grant login(User u, String deviceId) {
        String device = deviceId == null || deviceId.isBlank() || deviceId.equals("null") ? Store.random(12) : deviceId;
        return s.issue(u.email, Store.sha256Hex(u.salt + u.email.toLowerCase(Locale.ROOT)), device);
    }

    // ---- 1. doAuthorization, by grant_type ----

    Object doAuthorization(Req r) {
        String type = r.str("grant_type", "");
        switch (type) {
            case "client_credentials" -> {
                checkClient(r, true);
                Grant g = s.issue(null, null, null);
                g.saltedHash = Store.sha256Hex("device:" + g.access);
                return tokens(g, null);
            }
            case "password" -> {
                checkClient(r, false);
                recaptcha(r.str("recaptcha"));
                User u = s.user(r.str("username"));
                if (u == null || !Store.passwordMatches(u, r.str("password"))) throw fieldError(20101, "message", "ERROR:20101");
                return tokens(login(u, r.str("device_id")), null);
            }
            case "refresh_token" -> {
                Grant old = s.byRefresh.get(r.str("refresh_token", ""));
                String device = r.str("device_id", "");
                if (old == null || old.refreshExp <= Store.now()) throw new ApiError(20102, "refresh token revoked or expired");
                if (!device.isEmpty() && !device.equals(old.saltedHash) && !device.equals(old.deviceId))
                    throw new ApiError(20102, "device_id does not belong to this refresh token");
                s.revoke(old);
                return tokens(s.issue(old.email, old.saltedHash, old.deviceId), null);
            }
            case "oAuth" -> {
                return tokens(remoteLogin(r.body().getAsJsonObject("remoteAccount")), null);
            }
            default -> throw new ApiError(10102, "unsupported grant_type '" + type + "'");
        }
    }

    /** The device grant needs the client pair; the password grant checks it when sent. */
    private void checkClient(Req r, boolean required) {
        String id = r.str("client_id", ""), secret = r.str("client_secret");
        if (!required && id.isEmpty()) return;
        if (s.seed.clients.stream().noneMatch(c -> c.client_id.equals(id) && c.client_secret.equals(secret)))
            throw new ApiError(20104, "unknown client_id / client_secret");
    }

    /** reCAPTCHA tokens are single use; a missing one is an error only when required (test hook). */
    private void recaptcha(String token) {
        if (token == null || token.isBlank()) {
            if (s.recaptchaRequired) throw new ApiError(20132, "reCAPTCHA token missing");
        } else if (!s.usedRecaptchas.add(token)) throw new ApiError(20132, "reCAPTCHA token already used");
    }

    /** oAuth: "GooglePlus" + googleIDToken or "facebook" + facebookToken, issued by the fake IdP. */
    private Grant remoteLogin(JsonObject account) {
        String id = Req.str(account, "oAuthProviderID");
        String provider = "GooglePlus".equalsIgnoreCase(id) ? "google" : "facebook".equalsIgnoreCase(id) ? "facebook" : null;
        if (provider == null) throw new ApiError(10102, "unknown oAuthProviderID '" + id + "'");
        JsonObject claims = verifyIdToken(Req.str(account, provider.equals("google") ? "googleIDToken" : "facebookToken"), provider);
        User u = s.user(Req.str(claims, "email"));
        if (u == null) u = newUser(Req.str(claims, "email"), Req.str(claims, "given_name"), Req.str(claims, "family_name"), "0", null);
        return login(u, null);
    }

    /** A JWT signed with HS256 and the fake IdP's secret. */
    static String fakeIdToken(String provider, String email, String first, String last, long exp) {
        JsonObject claims = obj("iss", "fake-idp", "provider", provider, "sub", Store.sha256Hex(provider + email.toLowerCase(Locale.ROOT)).substring(0, 20),
                "email", email, "given_name", first, "family_name", last, "exp", exp);
        String signed = WebAuthn.b64url("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + WebAuthn.b64url(claims.toString().getBytes(StandardCharsets.UTF_8));
        return signed + "." + WebAuthn.b64url(hmac(signed));
    }

    /** A refused remote login's message, as the shop sends it: under "message", its text key. */
    private static final JsonObject refusal = obj("message", List.of(obj("message", "ERROR:20103")));

    private static JsonObject verifyIdToken(String token, String provider) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3 || !MessageDigest.isEqual(WebAuthn.b64(parts[2]), hmac(parts[0] + "." + parts[1])))
            throw new ApiError(20103, refusal, "not an ID token of the fake IdP");
        JsonObject c = JsonParser.parseString(new String(WebAuthn.b64(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!provider.equals(Req.str(c, "provider")) || c.get("exp").getAsLong() <= Store.now() || Req.str(c, "email") == null)
            throw new ApiError(20103, refusal, "the ID token is expired or for another provider");
        return c;
    }

    private static byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(IDP_SECRET, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- 8. registration, 9. logout ----

    /** Field errors name the field in the key's second dot segment, as the app splits it. */
    Object register(Req r) {
        grant(r);
        recaptcha(r.str("recaptcha"));
        String email = r.str("email", ""), first = r.str("firstName", ""), last = r.str("lastName", ""), password = r.str("password");
        String bad = !EMAIL.matcher(email).matches() ? "email" : first.isEmpty() ? "firstName" : last.isEmpty() ? "lastName" : null;
        if (bad != null) throw fieldError(20301, "registration." + bad, "The value '" + r.str(bad, "") + "' is not valid.");
        if (s.user(email) != null) throw fieldError(20302, "registration.email", "The e-mail address '" + email + "' is already registered.");
        if (!"true".equals(r.str("termsAccepted"))) throw fieldError(20304, "registration.termsAccepted", "The field 'termsAccepted' must be accepted.");
        if (password != null) checkPassword("registration.password", password, first, last, email);
        String birthday = null;
        if (r.str("birthday") != null) {
            long ms = num(r.str("birthday"), Long.MIN_VALUE);
            // Midnight in the device's zone; +12 h in UTC gives that day for any zone from -12 to +12.
            LocalDate day = ms == Long.MIN_VALUE ? null : Instant.ofEpochMilli(ms + 43_200_000L).atZone(ZoneOffset.UTC).toLocalDate();
            if (day == null || day.isAfter(LocalDate.now().minusYears(12)) || day.isBefore(LocalDate.of(1900, 1, 1)))
                throw fieldError(20301, "registration.birthday", "The value '" + r.str("birthday") + "' is not a plausible birthday.");
            birthday = day.toString();
        }
        User u = newUser(email, first, last, r.str("salutation", "0"), birthday);
        u.profile.addProperty("mailAdvertising", !"true".equals(r.str("didContradictMailAdvertising")));
        if (password != null) Store.setPassword(u, password);
        return tokens(login(u, null), password == null ? passkeyOptions(u) : null);
    }

    private User newUser(String email, String first, String last, String salutation, String birthday) {
        User u = new User();
        u.email = email.trim();
        u.salt = Store.random(8);
        u.customerId = String.valueOf(s.nextCustomer++);
        ShopServer.with(u.profile, "salutation", salutation, "firstName", first, "lastName", last, "birthday", birthday);
        s.users.put(u.email.toLowerCase(Locale.ROOT), u);
        return u;
    }

    /** The app's own rules (util/PasswordRules), checked again here. */
    static void checkPassword(String field, String pw, String first, String last, String email) {
        boolean ok = pw.length() >= 12 && pw.length() <= 255;
        for (String must : new String[]{"[a-z]", "[A-Z]", "[0-9]", "[\\W_]"}) ok &= Pattern.compile(must).matcher(pw).find();
        ok &= !Pattern.compile("(.)\\1\\1|012|123|234|345|456|567|678|789|987|876|765|654|543|432|321").matcher(pw).find();
        for (String p : new String[]{first, last, email})
            if (p != null && p.length() >= 3 && pw.toLowerCase(Locale.ROOT).contains(p.toLowerCase(Locale.ROOT))) ok = false;
        if (!ok) throw fieldError(20303, field, "The field 'password' does not meet the password rules.");
    }

    /** message: {"<form.field>":[{"message":"..."}]}. */
    static ApiError fieldError(int code, String field, String text) {
        return new ApiError(code, obj(field, List.of(obj("message", text))), text);
    }

    Object logout(Req r) {
        s.revoke(grant(r));
        return new JsonObject();
    }

    // ---- 2-7. passkeys ----

    /** Data null sends the app to the password step. */
    Object checkLogin(Req r) {
        User u = s.user(r.str("email"));
        if (u == null || u.passkeys.isEmpty()) return null;
        u.authChallenge = Store.random(32);
        u.authChallengeExp = Store.now() + Store.CHALLENGE_TTL;
        JsonObject options = obj("challenge", u.authChallenge, "rpId", s.seed.rp.id, "allowCredentials", credentials(u),
                "timeout", 60000, "userVerification", "required");
        return obj("challenge", u.authChallenge, "json", options.toString(), "rpId", s.seed.rp.id);
    }

    private static JsonArray credentials(User u) {
        JsonArray list = new JsonArray();
        for (Store.Passkey p : u.passkeys) list.add(obj("type", "public-key", "id", p.id));
        return list;
    }

    /** PublicKeyCredentialCreationOptions (UserAuthPasskey) with a fresh registration challenge. */
    JsonObject passkeyOptions(User u) {
        u.regChallenge = Store.random(32);
        u.regChallengeExp = Store.now() + Store.CHALLENGE_TTL;
        return obj("challenge", u.regChallenge, "rp", obj("name", s.seed.rp.name, "id", s.seed.rp.id),
                "user", obj("id", WebAuthn.b64url(u.customerId.getBytes(StandardCharsets.UTF_8)), "name", u.email,
                        "displayName", (Req.str(u.profile, "firstName") + " " + Req.str(u.profile, "lastName")).trim()),
                "pubKeyCredParams", List.of(obj("alg", -7, "type", "public-key")), "timeout", 60000, "attestation", "none",
                "excludeCredentials", credentials(u),
                "authenticatorSelection", obj("residentKey", "required", "userVerification", "required", "requireResidentKey", true),
                "extensions", obj("credProps", true));
    }

    Object verifyAuthentication(Req r) {
        grant(r);
        User u = s.user(r.str("email"));
        String challenge = u == null ? null : u.authChallenge;
        if (challenge == null || u.authChallengeExp <= Store.now() || !challenge.equals(r.str("challenge")))
            throw new ApiError(20140, "no open sign-in challenge for this e-mail");
        u.authChallenge = null;
        JsonObject cred = WebAuthn.credential(r.str("authenticationOptions"));
        Store.Passkey key = u.passkeys.stream().filter(p -> WebAuthn.sameId(p.id, Req.str(cred, "id"))).findFirst()
                .orElseThrow(() -> new ApiError(20140, "unknown credential id"));
        key.signCount = WebAuthn.verifyAssertion(cred, key, s.seed.rp.id, challenge);
        return tokens(login(u, null), null);
    }

    Object verifyRegistration(Req r) {
        grant(r);
        User u = s.user(r.str("email"));
        String challenge = u == null ? null : u.regChallenge;
        if (challenge == null || u.regChallengeExp <= Store.now()) throw new ApiError(20140, "no open passkey registration for this e-mail");
        u.regChallenge = null;
        Store.Passkey key = WebAuthn.verifyRegistration(WebAuthn.credential(r.str("registrationOptions")), s.seed.rp.id, challenge);
        if (u.passkeys.stream().anyMatch(p -> WebAuthn.sameId(p.id, key.id))) throw new ApiError(20140, "credential already registered");
        u.passkeys.add(key);
        return tokens(login(u, null), null);
    }

    /** Puts a phrase in the outbox; an unknown e-mail answers the same (no account probing). */
    Object startRecovery(Req r, String kind) {
        grant(r);
        User u = s.user(r.str("email"));
        if (u != null) {
            u.phrase = Store.recoveryPhrase();
            u.phraseExp = Store.now() + Store.PHRASE_TTL;
            s.outbox.add(new ShopServer.Mail(u.email, kind, u.phrase));
        }
        return ShopServer.NO_DATA;
    }

    private User usePhrase(Req r) {
        grant(r);
        User u = s.user(r.str("email"));
        if (u == null || u.phrase == null || u.phraseExp <= Store.now() || !u.phrase.equalsIgnoreCase(r.str("recoveryPhrase", "")))
            throw new ApiError(20141, "recovery phrase wrong or expired");
        return u;
    }

    Object doRecovery(Req r) {
        User u = usePhrase(r);
        u.phrase = null;
        return obj("passkeyData", passkeyOptions(u), "verified", true);
    }

    Object doReset(Req r) {
        User u = usePhrase(r);
        String password = r.str("password", "");
        checkPassword("reset.password", password, Req.str(u.profile, "firstName"), Req.str(u.profile, "lastName"), u.email);
        u.phrase = null;
        Store.setPassword(u, password);
        u.passkeys.clear();
        return obj("verified", true);
    }

    // ---- 17, 20, 22, 23, 24 ----

    Object basicUserData(Req r) {
        User u = user(r);
        String end = u.club == null ? null : Req.str(u.club, "endDate");
        // The app always reads endDate; a customer who never was a member gets the epoch.
        JsonObject club = obj("active", clubActive(u), "endDate", empDate(end == null ? "1970-01-01 00:00:00" : end));
        // The seeded users have no Gravatar image: d=blank, which the app does not load.
        JsonObject customer = ShopServer.with(u.profile.deepCopy(), "customerId", u.customerId, "email", u.email, "gravatarUrl",
                "https://www.gravatar.com/avatar/" + Store.hex(Store.digest("MD5", u.email.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8))) + "?s=200&d=blank");
        customer.remove("mailAdvertising");
        return obj("user", customer, "invoice", address(u, u.invoiceId), "delivery", u.addresses,
                "userAttributes", obj("backstageClub", club, "persona", u.persona));
    }

    static boolean clubActive(User u) {
        return u != null && u.club != null && u.club.get("active").getAsBoolean() && Store.inFuture(Req.str(u.club, "endDate"));
    }

    static JsonElement address(User u, String id) {
        for (JsonElement a : u.addresses) if (Objects.equals(id, Req.str(a.getAsJsonObject(), "id"))) return a;
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    static JsonObject empDate(String date) { return obj("date", date, "timezone_type", 3, "timezone", Store.ZONE.getId()); }

    /** The user's orders, newest first, paged (page and pageSize come as strings). */
    Object orders(Req r) {
        User u = user(r);
        int page = (int) Math.max(1, num(r.str("page"), 1)), size = (int) Math.max(1, num(r.str("pageSize"), 20));
        List<JsonObject> all = u.orders.asList().stream().map(JsonElement::getAsJsonObject)
                .sorted(Comparator.comparing((JsonObject o) -> Req.str(o, "date")).reversed()).toList();
        JsonArray out = new JsonArray();
        for (JsonObject o : all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))) out.add(order(u, o));
        return obj("orders", out);
    }

    private JsonObject order(User u, JsonObject o) {
        String date = Req.str(o, "date");
        double sum = 0;
        int count = 0;
        for (JsonElement e : o.getAsJsonArray("lines")) {
            int qty = e.getAsJsonObject().get("qty").getAsInt();
            sum += qty * e.getAsJsonObject().get("price").getAsDouble();
            count += qty;
        }
        JsonArray returns = new JsonArray();
        if (o.has("returns")) for (JsonElement e : o.getAsJsonArray("returns")) {
            JsonObject ret = e.getAsJsonObject();
            returns.add(obj("creationDateTimeStamp", Store.epoch(Req.str(ret, "created")), "linkToReturn", "{base}returns/" + Req.str(ret, "rma"),
                    "qrCodeData", ret.get("qr"), "RMA", ret.get("rma")));
        }
        return obj("orderId", o.get("orderId"), "sfccOrderNumber", o.get("sfccOrderNumber"), "referenceNumber", o.get("referenceNumber"),
                "existingReturns", returns, "orderDate", empDate(date), "maxWaitDate", empDate(Store.parseDate(date).plusDays(5).format(Store.DATE)),
                "minDispatchDate", empDate(Store.parseDate(date).plusDays(1).format(Store.DATE)), "currency", o.get("currency"),
                "orderSum", Math.round(sum * 100) / 100.0, "orderStatusCode", o.get("status"),
                "invoiceAddress", address(u, Req.str(o, "invoice")), "deliveryAddress", address(u, Req.str(o, "delivery")),
                "shipping", o.get("shipping"), "payment", o.get("payment"), "articleCount", count);
    }

    static long num(String v, long fallback) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The card number is the customerId; the club must be active and unexpired and the names match. */
    Object bscMembership(Req r) {
        grant(r);
        User u = s.users.values().stream().filter(x -> x.customerId.equals(r.str("sfccCustomerNo", ""))).findFirst().orElse(null);
        boolean member = clubActive(u) && r.str("firstName", "").equalsIgnoreCase(Req.str(u.profile, "firstName"))
                && (r.str("lastName") == null || r.str("lastName", "").equalsIgnoreCase(Req.str(u.profile, "lastName")));
        return obj("isBscMember", member);
    }

    Object feedback(Req r) {
        grant(r);
        String rating = r.str("emojiRating"), email = r.str("email", "");
        if (!RATINGS.contains(rating == null ? "" : rating)) throw new ApiError(10102, "emojiRating must be one of " + RATINGS);
        if (!email.isEmpty() && !EMAIL.matcher(email).matches()) throw new ApiError(10102, "invalid e-mail");
        s.feedback.add(r.body().deepCopy());
        return ShopServer.NO_DATA;
    }

    Object updateFavs(Req r) {
        User u = user(r);
        Set<String> cgids = new LinkedHashSet<>();
        if (r.body().get("cgids") instanceof JsonArray in) for (JsonElement e : in) cgids.add(e.getAsString());
        for (String id : cgids) if (!Web.categoryExists(s.seed.categories, id)) throw new ApiError(10102, "unknown category '" + id + "'");
        u.favs = new ArrayList<>(cgids);
        return getFavs(r);
    }

    Object getFavs(Req r) { return obj("cgids", user(r).favs); }
}
