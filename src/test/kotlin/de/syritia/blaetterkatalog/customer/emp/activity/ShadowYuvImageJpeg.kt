/*
 * Stands in for YuvImage.compressToJpeg under Robolectric. The wrapped image is reached through
 * the @RealObject field, so its format, bytes and size are the ones the code under test built.
 * Each pixel of the rectangle is converted from YUV to RGB, and the resulting bitmap goes to
 * Bitmap.compress, whose result is returned.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.OutputStream

/**
 * The device's YUV to JPEG encoder, which Robolectric's native graphics lack: the NV21 frame's
 * rectangle becomes a bitmap (BT.601 colours) that Android's own JPEG encoder compresses.
 */
@Implements(YuvImage::class)
class ShadowYuvImageJpeg {
    @RealObject
    private lateinit var image: YuvImage

    @Implementation
    fun compressToJpeg(rectangle: Rect, quality: Int, stream: OutputStream): Boolean {
        // Any other format throws IllegalStateException, so only NV21 data is ever converted.
        check(image.yuvFormat == ImageFormat.NV21)
        val yuv = image.yuvData
        val width = image.width
        // NV21 puts the interleaved chroma plane straight after the full Y plane, so for an 8x4
        // frame the Y bytes are 0 to 31 and chroma starts at 32.
        val chroma = width * image.height
        val pixels = IntArray(rectangle.width() * rectangle.height())
        for (row in rectangle.top until rectangle.bottom) for (col in rectangle.left until rectangle.right) {
            val y = (yuv[row * width + col].toInt() and 0xff)
            // One V,U pair serves a 2x2 block: row / 2 picks the chroma row, which is width bytes
            // long, and clearing bit 0 of col moves to the even byte holding V; in an 8x4 frame,
            // row 3, col 5 gives 32 + 8 + 4 = 44.
            val uv = chroma + (row / 2) * width + (col and 1.inv())
            val v = (yuv[uv].toInt() and 0xff) - 128
            val u = (yuv[uv + 1].toInt() and 0xff) - 128
            // The rectangle's pixels are stored from index 0: pixel (top, left) goes to 0 and the
            // row below it to rectangle.width().
            pixels[(row - rectangle.top) * rectangle.width() + col - rectangle.left] = Color.rgb(
                (y + 1.402 * v).toInt().coerceIn(0, 255),
                (y - 0.344 * u - 0.714 * v).toInt().coerceIn(0, 255),
                (y + 1.772 * u).toInt().coerceIn(0, 255),
            )
        }
        val bitmap = Bitmap.createBitmap(pixels, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888)
        return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
    }
}
