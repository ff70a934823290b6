/*
 * Wraps one boolean as a parcelable extension value, with equality and hashing by that boolean and
 * a parcel layout of a single int field 1, which LargeBlobExtensionCreator reads back.
 */
package fido.ctap.extension;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import safeparcel.SafeParcelableBase;
import parcel.ParcelWriter;

public final class LargeBlobExtension extends SafeParcelableBase {
    public static final Parcelable.Creator<LargeBlobExtension> CREATOR = new LargeBlobExtensionCreator();
    public final boolean value;

    public LargeBlobExtension(boolean value) {
        this.value = Boolean.valueOf(value);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LargeBlobExtension)) {
            return false;
        }

        LargeBlobExtension other = (LargeBlobExtension)obj;
        return this.value == other.value;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.value});
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginHeader(out, 20293);
        ParcelWriter.writeHeader(out, 1, 4);
        // Written as 1 for true and 0 for false, after a header declaring field 1 with a 4-byte
        // payload.
        out.writeInt(this.value ? 1 : 0);
        ParcelWriter.finishHeader(out, start);
    }
}
