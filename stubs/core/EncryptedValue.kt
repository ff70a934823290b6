// Stand-in for the push SDK's stored value model (the SDK is not served): the clear value and, once
// crypto.StorageWorker has encrypted it, the Base64 cipher text with its salt and IV.
package core

data class EncryptedValue(
    val value: String,
    val encryptedValue: String? = null,
    val salt: String? = null,
    val iv: String? = null
)
