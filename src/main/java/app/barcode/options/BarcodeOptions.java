/*
 * Holds barcode options made of two nested messages, a ModelOptions and a CropConfig, each marked
 * in a bit of flags when its static setter stores it. One default instance is built and registered
 * with L0_2 when the class loads. newBuilder, getDefaultInstance and q all hand out that instance,
 * fresh instances, a builder seeded from it or a D1_2 descriptor.
 */
package app.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.D1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.L0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class BarcodeOptions extends L0_2<BarcodeOptions, BarcodeOptionsBuilder> implements t1_2 {
    private static final BarcodeOptions defaultInstance;
    private int flags;
    private CropConfig cropConfig;
    private ModelOptions modelOptions;

    public BarcodeOptions() {
    }

    public static BarcodeOptionsBuilder newBuilder() {
        // The cast trusts f() of the default instance to return a BarcodeOptionsBuilder; any other
        // type throws ClassCastException.
        return (BarcodeOptionsBuilder) defaultInstance.f();
    }

    public static BarcodeOptions getDefaultInstance() {
        return defaultInstance;
    }

    public static void setModelOptions(BarcodeOptions barcodeOptions, ModelOptions modelOptions) {
        barcodeOptions.modelOptions = modelOptions;
        // Bit 1 marks modelOptions as set. The setters write the passed object in place, so
        // passing the shared default instance would change what every getDefaultInstance caller
        // sees.
        barcodeOptions.flags |= 1;
    }

    public static void setCropConfig(BarcodeOptions barcodeOptions, CropConfig cropConfig) {
        barcodeOptions.cropConfig = cropConfig;
        barcodeOptions.flags |= 2;
    }

    static {
        L0_2.l(BarcodeOptions.class, defaultInstance = new BarcodeOptions());
    }

    // Per-type operations requested by the message runtime, selected by index.
    @Override
    public final Object q(int n, L0_2 argument) {
        // The index is n minus 1 and argument is never read, so q(4, x) reaches case 3 and a new
        // BarcodeOptions. Case 2 has no body, so it leaves the switch and reaches the D1_2 return
        // below, while unlisted indexes such as 1 return null.
        switch (n - 1) {
            case 0:
                return (byte) 1;
            default:
                return null;
            case 3:
                return new BarcodeOptions();
            case 4:
                return new BarcodeOptionsBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            case 2:
        }
        return new D1_2(defaultInstance, "", new Object[]{"", "", ""});
    }
}
