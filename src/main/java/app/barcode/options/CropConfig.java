/*
 * Holds crop settings: two strings, two q0_2 regions, four floats and an int mode, with a flags
 * bitmask recording which fields a setter has written. One default instance is registered with
 * L0_2 at class load. q answers the runtime's requests with that instance, new instances, builders
 * seeded from it or a D1_2 descriptor.
 */
package app.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.D1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.L0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.q0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class CropConfig extends L0_2 implements t1_2 {
    private static final CropConfig defaultInstance;
    private int flags;
    private String name;
    private q0_2 region;
    private String tag;
    private q0_2 fallbackRegion;
    private float left;
    private float right;
    private float top;
    private float bottom;
    private int mode;

    /**
     * Every new instance, the default included, starts with these values, so an unset field reads
     * as an empty string, q0_2.b, 0.25, 0.25, 0.5, 0.85 or mode 1 rather than zero.
     */
    public CropConfig() {
        this.name = "";
        this.region = q0_2.b;
        this.tag = "";
        this.fallbackRegion = q0_2.b;
        this.left = 0.25f;
        this.right = 0.25f;
        this.top = 0.5f;
        this.bottom = 0.85f;
        this.mode = 1;
    }

    public static CropConfigBuilder newBuilder() {
        return (CropConfigBuilder) defaultInstance.f();
    }

    public static CropConfig getDefaultInstance() {
        return defaultInstance;
    }

    public static void setRegion(CropConfig cropConfig, q0_2 value) {
        // getClass() throws NullPointerException on null before the flag is set, so a null value
        // leaves the message unchanged; region is marked by bit 2.
        value.getClass();
        cropConfig.flags |= 2;
        cropConfig.region = value;
    }

    public static void setFallbackRegion(CropConfig cropConfig, q0_2 value) {
        // Same null check as setRegion, done before any state changes; fallbackRegion is marked by
        // bit 8.
        value.getClass();
        cropConfig.flags |= 8;
        cropConfig.fallbackRegion = value;
    }

    static {
        L0_2.l(CropConfig.class, defaultInstance = new CropConfig());
    }

    // Per-type operations requested by the message runtime, selected by index.
    @Override
    public final Object q(int n, L0_2 argument) {
        // The index is n minus 1 and argument is not read; index 1 and any index above 5 fall
        // through to null.
        switch (n - 1) {
            case 0 -> {
                return (byte) 1;
            }
            case 2 -> {
                return new D1_2(defaultInstance, "", new Object[]{"", "", "", "", "", "", "", "", "", ""});
            }
            case 3 -> {
                return new CropConfig();
            }
            case 4 -> {
                return new CropConfigBuilder(defaultInstance);
            }
            case 5 -> {
                return defaultInstance;
            }
        }
        return null;
    }
}
