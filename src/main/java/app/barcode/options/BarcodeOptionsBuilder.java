/*
 * Builder for BarcodeOptions: the no-argument constructor seeds H0_2 with the shared default
 * instance, and the other constructor uses any given message, as BarcodeOptions.q does with its
 * default.
 */
package app.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.H0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.L0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class BarcodeOptionsBuilder extends H0_2<BarcodeOptions, BarcodeOptionsBuilder> implements t1_2 {
    public BarcodeOptionsBuilder() {
        super(BarcodeOptions.getDefaultInstance());
    }

    public BarcodeOptionsBuilder(L0_2 message) {
        super(message);
    }
}
