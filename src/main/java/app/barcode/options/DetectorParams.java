/*
 * Holds detector settings: three ints, priority and maxResults marked by flags bits 2 and 1, and
 * two growable float lists, scaleFactors and thresholds. The add methods append one float at a
 * time. When a list's a flag is clear, they first replace it with a larger F0_2 copy, so the
 * message writes into a list held in its own field. A default instance registered with L0_2 at
 * class load backs newBuilder, getDefaultInstance and the runtime requests answered by q.
 */
package app.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.D1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.F0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.L0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.P0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

import java.util.Arrays;
import java.util.List;

public final class DetectorParams extends L0_2 implements t1_2 {
    private static final DetectorParams defaultInstance;
    private int flags;
    private int priority;
    private int maxSize;
    private int minSize;
    private P0_2 scaleFactors;
    private int maxResults;
    private P0_2 thresholds;

    public DetectorParams() {
        // Both list fields start as the same F0_2.d object; when its a flag is clear, the first
        // add to either field installs a new F0_2 in that field alone.
        this.scaleFactors = F0_2.d;
        this.thresholds = scaleFactors;
    }

    public static DetectorParamsBuilder newBuilder() {
        return (DetectorParamsBuilder) defaultInstance.f();
    }

    public static DetectorParams getDefaultInstance() {
        return defaultInstance;
    }

    public static void setPriority(DetectorParams detectorParams, int n) {
        detectorParams.flags |= 2;
        detectorParams.priority = n;
    }

    public static void addScaleFactor(DetectorParams detectorParams, float value) {
        List current = detectorParams.scaleFactors;
        // An immutable list is copied into a larger one before the first add.
        if (!((h0_2) current).a) {
            int size = current.size();
            // Capacity doubles the current size, or is 10 for an empty list: size 0 gives 10 and
            // size 6 gives 12. If size + size overflows to a negative int, it falls below the
            // count c and the check below throws IllegalArgumentException before any copy is made.
            int capacity = size == 0 ? 10 : size + size;
            F0_2 floatList = (F0_2) current;
            if (capacity < floatList.c) {
                throw new IllegalArgumentException();
            }
            Object emptyList = F0_2.d;
            // Arrays.copyOf pads the grown array with zeros past the old contents; the new F0_2
            // receives that array together with the old count c.
            float[] grown = Arrays.copyOf(floatList.b, capacity);
            int count = floatList.c;
            detectorParams.scaleFactors = new F0_2(count, grown);
        }
        ((F0_2) detectorParams.scaleFactors).f(value);
    }

    public static void addThreshold(DetectorParams detectorParams, float value) {
        List current = detectorParams.thresholds;
        // An immutable list is copied into a larger one before the first add.
        if (!((h0_2) current).a) {
            int size = current.size();
            // Same growth rule as addScaleFactor, applied to the thresholds field only.
            int capacity = size == 0 ? 10 : size + size;
            F0_2 floatList = (F0_2) current;
            if (capacity < floatList.c) {
                throw new IllegalArgumentException();
            }
            Object emptyList = F0_2.d;
            float[] grown = Arrays.copyOf(floatList.b, capacity);
            int count = floatList.c;
            detectorParams.thresholds = new F0_2(count, grown);
        }
        ((F0_2) detectorParams.thresholds).f(value);
    }

    /**
     * Bit 1 marks maxResults; like setPriority, it writes the passed instance in place with no
     * range check on n.
     */
    public static void setMaxResults(DetectorParams detectorParams, int n) {
        detectorParams.flags |= 1;
        detectorParams.maxResults = n;
    }

    static {
        L0_2.l(DetectorParams.class, defaultInstance = new DetectorParams());
    }

    // Per-type operations requested by the message runtime, selected by index.
    @Override
    public final Object q(int n, L0_2 argument) {
        // The index is n minus 1 and argument is ignored; unlisted indexes such as 1 return null.
        switch (n - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new D1_2(defaultInstance, "", new Object[]{"", "", "", "", "", "", ""});
            }
            case 3: {
                return new DetectorParams();
            }
            case 4: {
                return new DetectorParamsBuilder(defaultInstance);
            }
            case 5: {
                return defaultInstance;
            }
        }
        return null;
    }
}
