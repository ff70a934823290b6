/*
 * Wraps a public key and offers a static helper that stretches a PIN into an AES key with
 * PBKDF2-HMAC-SHA1, using a salt and iteration count from the caller.
 */
package crypto

import android.os.Build
import java.security.PublicKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class PublicKeyHolder(@JvmField val publicKey: PublicKey) {
    companion object {

        @JvmStatic
        fun deriveAesKey(pin: String, salt: ByteArray, iterations: Int): SecretKeySpec {
            val pwFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            // The derived key is 128 bits below Android O and 256 bits from O on.
            val pwSpec = PBEKeySpec(pin.toCharArray(), salt, iterations, if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) 128 else 256)
            val derived = pwFactory.generateSecret(pwSpec).encoded
            return SecretKeySpec(derived, "AES")
        }
    }
}
