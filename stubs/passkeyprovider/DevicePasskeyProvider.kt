// Stand-in for the device's passkey provider behind androidx.credentials (no provider is served;
// the library's CredentialProvider is the plug-in it loads on devices without the Android 14
// credential service). Passkeys are ES256 keys on P-256 kept for the process, one per rp id and
// user; it creates a credential ("none" attestation) from the creation options the app asks with,
// and signs an assertion for the request options' challenge with a key the request allows.
package passkeyprovider

import android.content.Context
import android.os.CancellationSignal
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import java.io.ByteArrayOutputStream
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.util.Base64
import java.util.concurrent.Executor
import org.json.JSONObject

class DevicePasskeyProvider(@Suppress("UNUSED_PARAMETER") context: Context) : CredentialProvider {
    private class Passkey(val id: ByteArray, val rpId: String, val userHandle: String, val keys: KeyPair, var counter: Int)

    /**
     * Always true in this stub, whereas a provider behind androidx.credentials reports whether it
     * can serve this device.
     */
    override fun isAvailableOnDevice() = true

    /**
     * The cancellation signal is never checked and no user prompt is shown, whereas the library's
     * providers honour cancellation and ask the user to confirm.
     */
    override fun onCreateCredential(
        context: Context, request: CreateCredentialRequest, cancellationSignal: CancellationSignal?, executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>
    ) {
        if (request !is CreatePublicKeyCredentialRequest) {
            executor.execute { callback.onError(CreateCredentialUnsupportedException("only passkeys")) }
            return
        }
        val options = JSONObject(request.requestJson)
        val rpId = options.getJSONObject("rp").getString("id")
        val generator = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }
        val key = Passkey(ByteArray(16).also { SecureRandom().nextBytes(it) }, rpId, options.getJSONObject("user").getString("id"), generator.generateKeyPair(), 0)
        // The request's excludeCredentials is never read, whereas a WebAuthn authenticator refuses
        // to create a credential while it holds an excluded one; replacing the passkey of the same
        // rp id and user matches what such an authenticator does.
        store.removeAll { it.rpId == rpId && it.userHandle == key.userHandle }
        store.add(key)
        val point = (key.keys.public as ECPublicKey).w
        val cose = cbor(mapOf(1 to 2, 3 to -7, -1 to 1, -2 to coordinate(point.affineX), -3 to coordinate(point.affineY)))
        val authData = authData(rpId, 0x45, 0) + ByteArray(16) + byteArrayOf(0, key.id.size.toByte()) + key.id + cose
        val attestation = cbor(mapOf("fmt" to "none", "attStmt" to emptyMap<String, Any>(), "authData" to authData))
        val response = JSONObject().put("clientDataJSON", b64(clientData("webauthn.create", options.getString("challenge"))))
            .put("attestationObject", b64(attestation))
        executor.execute { callback.onResult(CreatePublicKeyCredentialResponse(credentialJson(key, response).toString())) }
    }

    override fun onGetCredential(
        context: Context, request: GetCredentialRequest, cancellationSignal: CancellationSignal?, executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>
    ) {
        val options = request.credentialOptions.filterIsInstance<GetPublicKeyCredentialOption>().map { JSONObject(it.requestJson) }
        for (option in options) {
            val allowed = option.optJSONArray("allowCredentials")
            val ids = (0 until (allowed?.length() ?: 0)).map { allowed!!.getJSONObject(it).getString("id") }
            val key = store.lastOrNull { it.rpId == option.getString("rpId") && (ids.isEmpty() || b64(it.id) in ids.map(::canonical)) } ?: continue
            key.counter++
            val authData = authData(key.rpId, 0x05, key.counter)
            val clientData = clientData("webauthn.get", option.getString("challenge"))
            val signature = Signature.getInstance("SHA256withECDSA").run {
                initSign(key.keys.private); update(authData); update(sha256(clientData)); sign()
            }
            val response = JSONObject().put("clientDataJSON", b64(clientData)).put("authenticatorData", b64(authData))
                .put("signature", b64(signature)).put("userHandle", key.userHandle)
            executor.execute { callback.onResult(GetCredentialResponse(PublicKeyCredential(credentialJson(key, response).toString()))) }
            return
        }
        executor.execute { callback.onError(NoCredentialException("no passkey for this request")) }
    }

    override fun onClearCredential(
        request: ClearCredentialStateRequest, cancellationSignal: CancellationSignal?, executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>
    ) {
        executor.execute { callback.onResult(null) }
    }

    private fun credentialJson(key: Passkey, response: JSONObject) = JSONObject().put("id", b64(key.id)).put("rawId", b64(key.id))
        .put("type", "public-key").put("authenticatorAttachment", "platform").put("response", response)

    private fun authData(rpId: String, flags: Int, counter: Int) = sha256(rpId.toByteArray()) + byteArrayOf(flags.toByte()) +
        byteArrayOf((counter ushr 24).toByte(), (counter ushr 16).toByte(), (counter ushr 8).toByte(), counter.toByte())

    /**
     * The origin is fixed text here, whereas on a device it is built from the calling app's
     * signing-certificate hash.
     */
    private fun clientData(type: String, challenge: String) =
        JSONObject().put("type", type).put("challenge", challenge).put("origin", "android:apk-key-hash:emp").toString().toByteArray()

    private fun coordinate(value: java.math.BigInteger) = value.toByteArray().takeLast(32).toByteArray().let { ByteArray(32 - it.size) + it }

    companion object {
        private val store = mutableListOf<Passkey>()

        private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes)
        private fun b64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
        private fun canonical(id: String) = b64(Base64.getDecoder().decode(id.replace('-', '+').replace('_', '/').let { it + "=".repeat((4 - it.length % 4) % 4) }))

        /** CBOR of the values a credential holds: integers, byte and text strings, maps. */
        private fun cbor(value: Any): ByteArray = ByteArrayOutputStream().also { write(it, value) }.toByteArray()

        private fun write(out: ByteArrayOutputStream, value: Any) {
            fun head(major: Int, length: Long) {
                when {
                    length < 24 -> out.write(major shl 5 or length.toInt())
                    length < 256 -> { out.write(major shl 5 or 24); out.write(length.toInt()) }
                    else -> { out.write(major shl 5 or 25); out.write((length shr 8).toInt()); out.write(length.toInt() and 0xff) }
                }
            }
            when (value) {
                is Int -> if (value >= 0) head(0, value.toLong()) else head(1, -1L - value)
                is ByteArray -> { head(2, value.size.toLong()); out.write(value) }
                is String -> value.toByteArray().let { head(3, it.size.toLong()); out.write(it) }
                is Map<*, *> -> { head(5, value.size.toLong()); value.forEach { (k, v) -> write(out, k!!); write(out, v!!) } }
                else -> throw IllegalArgumentException("no CBOR for $value")
            }
        }
    }
}
