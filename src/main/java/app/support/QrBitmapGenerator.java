package app.support;

import io.reactivex.rxjava3.core.SingleOnSubscribe;

import L7.h_2;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.util.EnumMap;

import app.datastore2.Logger2;

/**
 * Renders the content as a fixed 400 by 400 QR code and hands the bitmap to the emitter.
 */
public final class QrBitmapGenerator implements w_2 {
    public final String content;
    public final int width = 400;
    public final int height = 400;
    public final L7.a_2 format = L7.a_2.QR_CODE;

    public QrBitmapGenerator(String str) {
        this.content = str;
    }

    @Override
    public final void a(U8.a_2.a_3 emitter) throws h_2 {
        int requestedWidth = this.width;
        int requestedHeight = this.height;
        if (requestedWidth <= 0 || requestedHeight <= 0) {
            if (!emitter.a()) {
                IOException exception = new IOException("width and height must to be greater than 0!");
                if (!emitter.c(exception)) {
                    c9.a_2.a(exception);
                }
            }
        }
        String str = this.content;
        if (str == null || str.isEmpty()) {
            boolean loggingEnabled = Logger2.enabled;
            // Null or empty content is encoded as "-1" so the writer always gets a non-empty
            // string.
            str = "-1";
        }
        L7.e_2 writer = new L7.e_2();
        // Content is URI-encoded before encoding, so a scanner reads the escaped form, not the raw
        // text.
        String encoded = Uri.encode(str);
        EnumMap enumMap = new EnumMap(L7.c_2.class);
        enumMap.put(L7.c_2.CHARACTER_SET, "UTF-8");
        enumMap.put(L7.c_2.MARGIN, 1);
        L7.a_2 barcodeFormat = this.format;
        // Falls back to CODE_128 only if the format is null, which the final QR_CODE field never
        // is.
        if (barcodeFormat == null) {
            barcodeFormat = L7.a_2.CODE_128;
        }
        N7.b_2 matrix = writer.a(encoded, barcodeFormat, requestedWidth, requestedHeight, enumMap);
        int matrixWidth = matrix.a;
        int matrixHeight = matrix.b;
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            int rowOffset = y * matrixWidth;
            for (int x = 0; x < matrixWidth; x++) {
                // Set modules become opaque black (-16777216 is 0xFF000000), clear ones opaque
                // white (-1).
                pixels[rowOffset + x] = matrix.a(x, y) ? -16777216 : -1;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        // The stride is the requested width, so this only lines up when the matrix is exactly 400
        // wide.
        bitmap.setPixels(pixels, 0, requestedWidth, 0, 0, matrixWidth, matrixHeight);
        // Reached even after an error was signalled above, since the size check does not return.
        emitter.b(bitmap);
    }
}
