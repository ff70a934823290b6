// Stand-in for ML Kit's barcode decoder: zxing decodes the image's pixels for the formats of the
// options' mask, and each result is reported with ML Kit's format and value type numbers.
package detector

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ResultMetadataType
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ResultParser
import com.google.zxing.common.HybridBinarizer
import config.BarcodeScannerOptions
import image.InputImage
import results.Barcode
import results.ScanResult
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.StandardCharsets

class BarcodeDetectorImpl(options: BarcodeScannerOptions) {
    private val formatsByMask = FORMATS.filterKeys { options.formats and it != 0 }
    private val reader = MultiFormatReader().apply {
        setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to formatsByMask.values.toList(), DecodeHintType.TRY_HARDER to true))
    }

    @Synchronized
    fun detect(image: InputImage): List<ScanResult> {
        val bitmap = image.bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val result = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        } catch (e: NotFoundException) {
            return emptyList()
        } finally {
            reader.reset()
        }
        val format = formatsByMask.entries.first { it.value == result.barcodeFormat }.key
        // ML Kit gives no raw value for content that is not UTF-8 text (binary byte segments).
        val segments = result.resultMetadata?.get(ResultMetadataType.BYTE_SEGMENTS) as List<*>?
        val isText = segments?.all { isUtf8(it as ByteArray) } ?: true
        // This stub never gives ML Kit's driver licence value type (12), because zxing has no
        // parsed result type for it.
        val valueType = VALUE_TYPES[ResultParser.parseResult(result).type] ?: 0
        // This stub gives at most one result per image because zxing's MultiFormatReader decodes a
        // single barcode, while ML Kit's scanner reports every barcode it finds in the image.
        return listOf(ScanResult(Barcode(if (isText) result.text else null, valueType), format, image))
    }

    private fun isUtf8(bytes: ByteArray): Boolean = try {
        StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes))
        true
    } catch (e: CharacterCodingException) {
        false
    }

    companion object {
        private val FORMATS = linkedMapOf(
            1 to BarcodeFormat.CODE_128, 2 to BarcodeFormat.CODE_39, 4 to BarcodeFormat.CODE_93,
            8 to BarcodeFormat.CODABAR, 16 to BarcodeFormat.DATA_MATRIX, 32 to BarcodeFormat.EAN_13,
            64 to BarcodeFormat.EAN_8, 128 to BarcodeFormat.ITF, 256 to BarcodeFormat.QR_CODE,
            512 to BarcodeFormat.UPC_A, 1024 to BarcodeFormat.UPC_E, 2048 to BarcodeFormat.PDF_417,
            4096 to BarcodeFormat.AZTEC,
        )
        private val VALUE_TYPES = mapOf(
            ParsedResultType.ADDRESSBOOK to 1, ParsedResultType.EMAIL_ADDRESS to 2, ParsedResultType.ISBN to 3,
            ParsedResultType.TEL to 4, ParsedResultType.PRODUCT to 5, ParsedResultType.SMS to 6,
            ParsedResultType.TEXT to 7, ParsedResultType.URI to 8, ParsedResultType.WIFI to 9,
            ParsedResultType.GEO to 10, ParsedResultType.CALENDAR to 11,
        )
    }
}
