// Stand-in for the shop's REST server used by the tests: WebAuthn checks of the passkey endpoints
// (ES256, "none" attestation). Started by ShopServer.start() and the README's start command.
package shopserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import shopserver.ShopServer.ApiError;
import shopserver.ShopServer.Req;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.security.spec.*;
import java.util.*;

final class WebAuthn {
    private WebAuthn() {}

    static ApiError fail(String why) { return new ApiError(20140, why); }

    /** The credential JSON, which the app sends base64-encoded (Android Base64.DEFAULT: with line breaks). */
    static JsonObject credential(String encoded) {
        try {
            JsonObject cred = JsonParser.parseString(new String(b64(encoded), StandardCharsets.UTF_8)).getAsJsonObject();
            if (cred.get("response") instanceof JsonObject) return cred;
        } catch (RuntimeException e) {
            // reported below
        }
        throw fail("the credential is not base64 of a credential JSON");
    }

    /** Standard or URL-safe base64, padded or not, line breaks allowed. */
    static byte[] b64(String s) {
        try {
            return Base64.getDecoder().decode(s.replaceAll("\\s", "").replace('-', '+').replace('_', '/'));
        } catch (RuntimeException e) {
            throw fail("bad base64");
        }
    }

    static String b64url(byte[] b) { return Base64.getUrlEncoder().withoutPadding().encodeToString(b); }

    static boolean sameId(String a, String b) { return a != null && b != null && Arrays.equals(b64(a), b64(b)); }

    /** Checks clientData.type and .challenge; returns the raw clientDataJSON. */
    private static byte[] clientData(JsonObject response, String type, String challenge) {
        byte[] raw = b64(Req.str(response, "clientDataJSON"));
        JsonObject cd = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        if (!type.equals(Req.str(cd, "type"))) throw fail("clientData.type is not " + type);
        if (!Arrays.equals(b64(Req.str(cd, "challenge")), b64(challenge))) throw fail("clientData.challenge does not match");
        return raw;
    }

    /** rpIdHash and the user-present flag; returns the signature counter. */
    private static long authData(byte[] ad, String rpId) {
        if (ad.length < 37) throw fail("authenticatorData too short");
        if (!Arrays.equals(Arrays.copyOf(ad, 32), Store.sha256(rpId.getBytes(StandardCharsets.UTF_8)))) throw fail("rpIdHash is not SHA-256 of " + rpId);
        if ((ad[32] & 0x01) == 0) throw fail("user presence flag not set");
        return new BigInteger(1, Arrays.copyOfRange(ad, 33, 37)).longValue();
    }

    /** Checks a "none" attestation and returns the new credential (ES256 / P-256 key). */
    static Store.Passkey verifyRegistration(JsonObject cred, String rpId, String challenge) {
        JsonObject resp = cred.getAsJsonObject("response");
        clientData(resp, "webauthn.create", challenge);
        if (!(new Cbor(b64(Req.str(resp, "attestationObject")), 0).read() instanceof Map<?, ?> att)) throw fail("attestationObject is not a map");
        if (!"none".equals(att.get("fmt"))) throw fail("attestation format '" + att.get("fmt") + "' is not supported (only none)");
        if (!(att.get("authData") instanceof byte[] ad)) throw fail("authData missing");
        long count = authData(ad, rpId);
        if ((ad[32] & 0x40) == 0 || ad.length < 55) throw fail("no attested credential data");
        int len = ((ad[53] & 0xff) << 8) | (ad[54] & 0xff);
        if (ad.length < 55 + len || !(new Cbor(ad, 55 + len).read() instanceof Map<?, ?> cose)) throw fail("credential public key missing");
        if (!Long.valueOf(2).equals(cose.get(1L)) || !Long.valueOf(-7).equals(cose.get(3L)) || !Long.valueOf(1).equals(cose.get(-1L))
                || !(cose.get(-2L) instanceof byte[] x) || !(cose.get(-3L) instanceof byte[] y))
            throw fail("only ES256 keys on P-256 are supported");
        publicKey(x, y);
        Store.Passkey p = new Store.Passkey();
        p.id = b64url(Arrays.copyOfRange(ad, 55, 55 + len));
        if (cred.has("id") && !sameId(Req.str(cred, "id"), p.id)) throw fail("credential id differs from authData");
        p.x = b64url(x);
        p.y = b64url(y);
        p.signCount = count;
        return p;
    }

    /** Checks an assertion against the stored key and returns the new signature counter. */
    static long verifyAssertion(JsonObject cred, Store.Passkey key, String rpId, String challenge) {
        JsonObject resp = cred.getAsJsonObject("response");
        byte[] clientData = clientData(resp, "webauthn.get", challenge), ad = b64(Req.str(resp, "authenticatorData"));
        long count = authData(ad, rpId);
        if ((count != 0 || key.signCount != 0) && count <= key.signCount) throw fail("signature counter did not increase");
        try {
            Signature sig = Signature.getInstance("SHA256withECDSA");
            sig.initVerify(publicKey(b64(key.x), b64(key.y)));
            sig.update(ad);
            sig.update(Store.sha256(clientData));
            if (sig.verify(b64(Req.str(resp, "signature")))) return count;
        } catch (GeneralSecurityException e) {
            // reported below
        }
        throw fail("signature does not verify");
    }

    static PublicKey publicKey(byte[] x, byte[] y) {
        try {
            AlgorithmParameters params = AlgorithmParameters.getInstance("EC");
            params.init(new ECGenParameterSpec("secp256r1"));
            return KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(
                    new ECPoint(new BigInteger(1, x), new BigInteger(1, y)), params.getParameterSpec(ECParameterSpec.class)));
        } catch (GeneralSecurityException e) {
            throw fail("not a P-256 public key");
        }
    }

    /** A tiny CBOR reader: integers, byte and text strings, arrays, maps, tags, true/false/null. */
    record Cbor(byte[] b, int[] p) {
        Cbor(byte[] b, int start) { this(b, new int[]{start}); }

        Object read() {
            int initial = next(), major = initial >> 5, info = initial & 31;
            if (info > 27) throw fail("indefinite-length CBOR is not supported");
            long v = info < 24 ? info : new BigInteger(1, bytes(1 << (info - 24))).longValue();
            switch (major) {
                case 0: return v;
                case 1: return -1 - v;
                case 2: return bytes((int) v);
                case 3: return new String(bytes((int) v), StandardCharsets.UTF_8);
                case 4: {
                    List<Object> list = new ArrayList<>();
                    for (long i = 0; i < v; i++) list.add(read());
                    return list;
                }
                case 5: {
                    Map<Object, Object> map = new LinkedHashMap<>();
                    for (long i = 0; i < v; i++) map.put(read(), read());
                    return map;
                }
                case 6: return read();
                default: return info == 20 || info == 21 ? (Object) (info == 21) : null;
            }
        }

        private int next() { return bytes(1)[0] & 0xff; }

        private byte[] bytes(int n) {
            if (n < 0 || p[0] + n > b.length) throw fail("CBOR truncated");
            p[0] += n;
            return Arrays.copyOfRange(b, p[0] - n, p[0]);
        }
    }
}
