/*
 * Emits a 400 by 400 QR code bitmap for a string as an RxJava Single. The text is URI-encoded and
 * passed to ZXing with a UTF-8 character set and a one-module margin. The resulting bit matrix is
 * then copied pixel by pixel into an ARGB bitmap and delivered through the emitter.
 */
package app.support;

import io.reactivex.rxjava3.core.SingleOnSubscribe;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.IOException;
import java.util.EnumMap;

import app.datastore2.Logger2;

public final class QrBitmapGenerator implements SingleOnSubscribe<Bitmap> {
    public final String content;
    public final int width = 400;
    public final int height = 400;
    public final BarcodeFormat format = BarcodeFormat.QR_CODE;

    public QrBitmapGenerator(String str) {
        this.content = str;
    }

    @Override
    public final void subscribe(SingleEmitter<Bitmap> emitter) throws WriterException {
        int requestedWidth = this.width;
        int requestedHeight = this.height;
        if (requestedWidth <= 0 || requestedHeight <= 0) {
            if (!emitter.isDisposed()) {
                IOException exception = new IOException("width and height must to be greater than 0!");
                // If the emitter can no longer accept the error, it goes to RxJavaPlugins' global
                // error handler instead.
                if (!emitter.tryOnError(exception)) {
                    RxJavaPlugins.onError(exception);
                }
            }
        }
        String str = this.content;
        if (str == null || str.isEmpty()) {
            boolean loggingEnabled = Logger2.enabled;
            // Null or empty content is replaced with "-1" so that encoding still gets input.
            str = "-1";
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        // Percent-escapes the text, so "a b" is encoded as "a%20b", and a scanner reads that
        // escaped form.
        String encoded = Uri.encode(str);
        EnumMap<EncodeHintType, Object> enumMap = new EnumMap<>(EncodeHintType.class);
        enumMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        enumMap.put(EncodeHintType.MARGIN, 1);
        BarcodeFormat barcodeFormat = this.format;
        if (barcodeFormat == null) {
            barcodeFormat = BarcodeFormat.CODE_128;
        }
        // A WriterException from encoding propagates out of subscribe, which is why the method
        // declares it.
        BitMatrix matrix = writer.encode(encoded, barcodeFormat, requestedWidth, requestedHeight, enumMap);
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        // Row-major buffer with index y * width + x. For a 400-wide matrix, pixel (3, 2) lands at
        // 803.
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            int rowOffset = y * matrixWidth;
            for (int x = 0; x < matrixWidth; x++) {
                // Set modules become opaque black, clear ones opaque white.
                pixels[rowOffset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, requestedWidth, 0, 0, matrixWidth, matrixHeight);
        emitter.onSuccess(bitmap);
    }
}
