/*
 * Wraps a single boolean as a parcelable value object: equality and hashing follow the boolean,
 * and writeToParcel stores it as parcel field 1 inside one header block.
 */
package fido.ctap.extension;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.SafeParcelableBase;
import parcel.ParcelWriter;

import java.util.Arrays;

/**
 * Holds a boolean extension value.
 */
public final class BoolExtension extends SafeParcelableBase {
    public static final Parcelable.Creator<BoolExtension> CREATOR = new BoolExtensionCreator();
    public final boolean value;

    public BoolExtension(boolean value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BoolExtension)) {
            return false;
        }

        BoolExtension other = (BoolExtension) obj;
        return this.value == other.value;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{value});
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The position returned here is handed to finishHeader after the last field, so every
        // field write must stay between the two calls.
        int start = ParcelWriter.beginHeader(out, 20293);
        ParcelWriter.writeHeader(out, 1, 4);
        // The boolean travels as an int, 1 for true and 0 for false.
        out.writeInt(value ? 1 : 0);
        ParcelWriter.finishHeader(out, start);
    }
}
