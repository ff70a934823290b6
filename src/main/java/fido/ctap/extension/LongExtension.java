/*
 * Parcelable wrapper for one long, compared and hashed by value and written as parcel field 1,
 * which LongExtensionCreator reads back.
 */
package fido.ctap.extension;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import safeparcel.SafeParcelableBase;
import parcel.ParcelWriter;

/**
 * Holds a long extension value.
 */
public final class LongExtension extends SafeParcelableBase {
    public static final Parcelable.Creator<LongExtension> CREATOR = new LongExtensionCreator();
    public final long value;

    public LongExtension(long value) {
        this.value = Long.valueOf(value);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LongExtension)) {
            return false;
        }

        LongExtension other = (LongExtension) obj;
        return this.value == other.value;
    }

    @Override
    public int hashCode() {
        // The long is boxed into a Long for Arrays.hashCode, so equal values give equal hashes, in
        // line with equals.
        return Arrays.hashCode(new Object[]{this.value});
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginHeader(out, 20293);
        // The header declares an 8-byte payload here, the size of the writeLong that follows,
        // where the int and boolean fields use 4.
        ParcelWriter.writeHeader(out, 1, 8);
        out.writeLong(this.value);
        ParcelWriter.finishHeader(out, start);
    }
}
