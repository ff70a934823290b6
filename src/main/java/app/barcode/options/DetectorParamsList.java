/*
 * Holds a growable list of DetectorParams messages and nothing else, so it keeps no flags field.
 * addParams appends entries, first swapping in a larger list from zzd when zzc reports false. A
 * default instance registered with L0_2 at class load backs newBuilder, getDefaultInstance and the
 * requests answered by q.
 */
package app.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.C1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.D1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.L0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.S0;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class DetectorParamsList extends L0_2 implements t1_2 {
    private static final DetectorParamsList defaultInstance;
    private S0 params;

    public DetectorParamsList() {
        // Every new instance, the default included, starts out pointing at the same C1_2.d object.
        this.params = C1_2.d;
    }

    public static DetectorParamsListBuilder newBuilder() {
        return (DetectorParamsListBuilder) defaultInstance.f();
    }

    public static DetectorParamsList getDefaultInstance() {
        return defaultInstance;
    }

    public static void addParams(DetectorParamsList detectorParamsList, DetectorParams detectorParams) {
        if (!detectorParamsList.params.zzc()) {
            S0 current = detectorParamsList.params;
            int capacity = current.size();
            // The requested capacity is 10 for an empty list and double the size otherwise, so 4
            // entries ask for 8. The list from zzd replaces the field before the add, so the add
            // goes into that returned list.
            current = current.zzd(capacity == 0 ? 10 : capacity + capacity);
            detectorParamsList.params = current;
        }
        detectorParamsList.params.add(detectorParams);
    }

    static {
        L0_2.l(DetectorParamsList.class, defaultInstance = new DetectorParamsList());
    }

    // Per-type operations requested by the message runtime, selected by index.
    @Override
    public final Object q(int n, L0_2 argument) {
        // The index is n minus 1 and argument is unused; case 2 passes DetectorParams.class to
        // D1_2 with the default instance, and unlisted indexes return null.
        switch (n - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new D1_2(defaultInstance, "", new Object[]{"", DetectorParams.class});
            }
            case 3: {
                return new DetectorParamsList();
            }
            case 4: {
                return new DetectorParamsListBuilder(defaultInstance);
            }
            case 5: {
                return defaultInstance;
            }
        }
        return null;
    }
}
