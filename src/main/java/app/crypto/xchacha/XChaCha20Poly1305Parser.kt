/*
 * Turns a serialized proto key record into an XChaCha20-Poly1305 key, checking the type URL, the
 * version and the output prefix type in that order before reading the key bytes. The same class is
 * also a window-insets listener that pads a view so its content clears the status bar, the
 * navigation bar and the keyboard.
 */
package app.crypto.xchacha

import android.view.View
import com.google.crypto.tink.internal.ProtoKeySerialization
import com.google.crypto.tink.internal.Serialization
import com.google.crypto.tink.internal.b_2
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import java.security.GeneralSecurityException
import app.graphics.Insets
import app.insets.FontFlagQuery
import app.insets.InsetsListener
import app.secret.SecretBytes
import app.keys.KeyParameters
import app.proto.XChaCha20Poly1305Key
import app.util.Bytes

class XChaCha20Poly1305Parser : b_2.a_2, InsetsListener {
  @Throws(GeneralSecurityException::class)
  override fun d(serializedKey: Serialization): KeyParameters =
    serializedKey.parseParameters()

  companion object {
    private fun Serialization.parseParameters(): KeyParameters {
      val ser = this as ProtoKeySerialization
      // A wrong type URL throws IllegalArgumentException rather than GeneralSecurityException, so
      // callers catching only the latter will not catch it.
      if (ser.typeUrl != "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key") {
        throw IllegalArgumentException(
          "Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters"
        )
      }
      try {
        val protoKey = XChaCha20Poly1305Key.parseFrom(ser.value, ExtensionRegistryLite.a())
        // Any version other than 0 is rejected before the key bytes are read.
        if (protoKey.version != 0) {
          throw GeneralSecurityException("Only version 0 keys are accepted")
        }
        // mapped by the ordinal of the output prefix type
        val variant =
          when (ser.outputPrefixType.ordinal) {
            // Ordinal 0 and any ordinal above 4 fall to the else branch and fail, while ordinals 2
            // and 4 both give VARIANT_2.
            1 -> XChaCha20Poly1305Parameters.Variant.VARIANT_1
            2, 4 -> XChaCha20Poly1305Parameters.Variant.VARIANT_2
            3 -> XChaCha20Poly1305Parameters.Variant.VARIANT_3
            else -> throw GeneralSecurityException(
              "Unable to parse OutputPrefixType: " + ser.outputPrefixType.description()
            )
          }
        // The id requirement is passed on unchanged and may be null.
        return XChaCha20Poly1305SecretKey.create(
          variant, SecretBytes(Bytes.copyFrom(protoKey.keyValue.toByteArray())),
          ser.idRequirementOrNull
        )
      } catch (e: InvalidProtocolBufferException) {
        // The protobuf exception is not attached as the cause.
        throw GeneralSecurityException("Parsing XChaCha20Poly1305Key failed")
      }
    }
  }

  override fun onApplyWindowInsets(view: View, insets: FontFlagQuery): FontFlagQuery {
    val systemBarInsets: Insets = insets.getInsets(FontFlagQuery.Type.systemBars())
    val keyboardInsets: Insets = insets.getInsets(FontFlagQuery.Type.ime())
    val navigationInsets: Insets = insets.getInsets(FontFlagQuery.Type.navigationBars())
    // Navigation bar 48 and keyboard 300 give a bottom padding of 300, so the content sits above
    // the open keyboard.
    val bottom = Math.max(navigationInsets.bottom, keyboardInsets.bottom)
    // We add the padding to the linear layout defined in the XML
    view.setPadding(
      view.paddingLeft,
      systemBarInsets.top,
      view.paddingRight,
      bottom
    )
    var result: FontFlagQuery = FontFlagQuery.CONSUMED
    return result
  }
}
