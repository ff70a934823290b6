/*
 * Holds model settings: a label, a q0_2 regionKind, numeric tuning fields, a float list, an l2_2
 * value and a nested DetectorParamsList, with flags recording which fields are set. Only
 * regionKind (bit 2) and paramsList (bit 32) have setters here, and both write the passed instance
 * in place. A default instance registered with L0_2 at class load backs newBuilder,
 * getDefaultInstance and the runtime requests answered by q.
 */
package app.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.D1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.F0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.L0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.P0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.l2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.q0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class ModelOptions extends L0_2 implements t1_2 {
    private static final ModelOptions defaultInstance;
    private int flags;
    private String label;
    private q0_2 regionKind;
    private int batchSize;
    private float threshold;
    private float tolerance;
    private P0_2 values;
    private int kind;
    private int width;
    private int depth;
    private int level;
    private l2_2 searchConfig;
    private DetectorParamsList paramsList;

    /**
     * These defaults apply to every new instance, the shared default included: batchSize 10,
     * threshold 0.5, tolerance 0.05, kind 1, width 320, depth 4 and level 2. searchConfig and
     * paramsList stay null until set.
     */
    public ModelOptions() {
        this.label = "";
        this.regionKind = q0_2.b;
        this.batchSize = 10;
        this.threshold = 0.5f;
        this.tolerance = 0.05f;
        this.values = F0_2.d;
        this.kind = 1;
        this.width = 320;
        this.depth = 4;
        this.level = 2;
    }

    public static ModelOptionsBuilder newBuilder() {
        return (ModelOptionsBuilder) defaultInstance.f();
    }

    public static ModelOptions getDefaultInstance() {
        return defaultInstance;
    }

    public static void setParamsList(ModelOptions modelOptions, DetectorParamsList detectorParamsList) {
        // Stores the reference as given and marks it with bit 32, so later changes to that
        // DetectorParamsList object are seen through this message too.
        modelOptions.paramsList = detectorParamsList;
        modelOptions.flags |= 32;
    }

    public static void setRegionKind(ModelOptions modelOptions, q0_2 value) {
        // A null value throws NullPointerException here, before bit 2 is set, leaving the message
        // unchanged.
        value.getClass();
        modelOptions.flags |= 2;
        modelOptions.regionKind = value;
    }

    static {
        L0_2.l(ModelOptions.class, defaultInstance = new ModelOptions());
    }

    // Per-type operations requested by the message runtime, selected by index.
    @Override
    public final Object q(int n, L0_2 argument) {
        // The index is n minus 1; argument is unused and unlisted indexes return null.
        switch (n - 1) {
            case 0 -> {
                return (byte) 1;
            }
            case 2 -> {
                return new D1_2(defaultInstance, "", new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", ""});
            }
            case 3 -> {
                return new ModelOptions();
            }
            case 4 -> {
                return new ModelOptionsBuilder(defaultInstance);
            }
            case 5 -> {
                return defaultInstance;
            }
        }
        return null;
    }
}
