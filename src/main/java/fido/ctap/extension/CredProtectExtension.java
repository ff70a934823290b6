/*
 * Carries one boolean as a parcelable extension value, compared and hashed by that boolean and
 * written as a single int field numbered 1, which CredProtectExtensionCreator reads back.
 */
package fido.ctap.extension;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import safeparcel.SafeParcelableBase;
import parcel.ParcelWriter;

public final class CredProtectExtension extends SafeParcelableBase {
    public static final Parcelable.Creator<CredProtectExtension> CREATOR = new CredProtectExtensionCreator();
    public final boolean value;

    public CredProtectExtension(boolean value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CredProtectExtension)) {
            return false;
        }

        CredProtectExtension other = (CredProtectExtension) obj;
        return value == other.value;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{value});
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginHeader(out, 20293);
        // Field 1 is declared with a 4-byte payload, matching the one writeInt that follows; true
        // is written as 1 and false as 0.
        ParcelWriter.writeHeader(out, 1, 4);
        out.writeInt(this.value ? 1 : 0);
        ParcelWriter.finishHeader(out, start);
    }
}
