/*
 * Reads the return screen's extras with the typed Intent getters, and wraps the QR data for
 * sharing and for decoding into a bitmap.
 */
package app.returns

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.ExistingReturn
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import java.io.Serializable

/** The return QR screen's extras (Android 13 and later: the typed getters). */
object DataLinkExtras {
    /**
     * Each reader returns null when its key is absent. The typed getters exist only from API level
     * 33.
     */
    fun read(intent: Intent): QrDataLink? = intent.getSerializableExtra("dataLink", QrDataLink::class.java)
}

object QrCodeData {
    fun read(intent: Intent): ExistingReturn? = intent.getSerializableExtra("qrCodeData", ExistingReturn::class.java)
}

object QrUriExtras {
    fun read(intent: Intent): Uri? = intent.getParcelableExtra("qrCodeURI", Uri::class.java)
}

/** A return's QR code as a file to open or share: its PNG bytes, the text shown with it and its MIME type. */
class QrDataLink(val qrCode: ByteArray?, private val text: String?, override val mimeType: String?) : ShareableFile, Serializable {
    /**
     * A null text is shown as an empty string.
     */
    fun displayText(): String = text ?: ""
}

/** Decodes the QR code's image bytes into the bitmap the return screen shows. */
class QrCodeBytes(private val bytes: ByteArray) : SingleOnSubscribe<Bitmap> {
    override fun subscribe(emitter: SingleEmitter<Bitmap>) {
        // decodeByteArray returns null for bytes that hold no image, an empty array included. The
        // Single then fails with IllegalArgumentException instead of emitting null.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        if (bitmap != null) emitter.onSuccess(bitmap) else emitter.onError(IllegalArgumentException("No image in the QR code data"))
    }
}
