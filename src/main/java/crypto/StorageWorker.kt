/*
 * Encrypts a string value with a password-derived AES-GCM key, or creates an empty marker file,
 * depending on what the two untyped fields hold. encryptValue draws a fresh random salt and IV on
 * each call and derives the key through PublicKeyHolder.deriveAesKey. It returns the ciphertext,
 * salt and IV as Base64 strings next to the original clear text.
 */
package crypto

import android.os.Build
import android.util.Base64
import android.util.Log
import core.EncryptedValue
import filestore.MarkerFileStore
import java.io.File
import java.io.IOException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec

/**
 * Holds either a marker file name with its file store, or an encryption password with its crypto helper.
 */
class StorageWorker(@JvmField val key: Any?, @JvmField val crypto: Any?) {

    constructor(key: String?, crypto: PublicKeyHolder) : this(key as Any?, crypto as Any?)

    /**
     * Casts crypto to MarkerFileStore and key to the file name. An IOException is logged, not
     * rethrown, and a file that already exists is left as it is.
     */
    fun createMarkerFile() {
        try {
            File((crypto as MarkerFileStore).rootDirectory, key as String?).createNewFile()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: $key", e)
        }
    }

    /**
     * A null key skips encryption and returns the input object unchanged.
     */
    fun encryptValue(value: EncryptedValue): EncryptedValue =
            (key as String?)?.let { password ->
                val clearText = value.value
                val cipher = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) Cipher.getInstance("AES/GCM/NoPadding") else Cipher.getInstance("AES_256/GCM/NoPadding")
                val random = SecureRandom()

                val ivLen = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) 16 else 12
                val iv = ByteArray(ivLen)
                random.nextBytes(iv)
                val saltBytes = ByteArray(16)
                random.nextBytes(saltBytes)

                // Uses 131072 PBKDF2 iterations; decryption needs the same password, salt, IV and
                // iteration count.
                cipher.init(Cipher.ENCRYPT_MODE, PublicKeyHolder.deriveAesKey(password, saltBytes, 131072), IvParameterSpec(iv))

                val encryptedByteValue = cipher.doFinal(clearText.toByteArray())
                val encryptedStringValue = Base64.encodeToString(encryptedByteValue, Base64.DEFAULT)

                val b64Salt = Base64.encodeToString(saltBytes, Base64.DEFAULT)
                val b64Iv = Base64.encodeToString(iv, Base64.DEFAULT)

                EncryptedValue(
                        value = clearText,
                        encryptedValue = encryptedStringValue,
                        salt = b64Salt,
                        iv = b64Iv
                )
            } ?: value
}
