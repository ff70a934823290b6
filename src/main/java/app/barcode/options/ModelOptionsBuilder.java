/*
 * Builder for ModelOptions, started from ModelOptions' default instance or, as ModelOptions.q
 * does, from any message passed in.
 */
package app.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.H0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.L0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class ModelOptionsBuilder extends H0_2 implements t1_2 {
    public ModelOptionsBuilder() {
        super(ModelOptions.getDefaultInstance());
    }

    public ModelOptionsBuilder(L0_2 message) {
        super(message);
    }
}
