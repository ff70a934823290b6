/*
 * Parcelable extension with no state: every instance compares equal, hashes the same fixed value
 * and writes field 1 as the constant false.
 */
package fido.ctap.extension;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.SafeParcelableBase;
import parcel.ParcelWriter;

import java.util.Arrays;

public final class DevicePublicKeyExtension extends SafeParcelableBase {
    public static final Parcelable.Creator<DevicePublicKeyExtension> CREATOR = new DevicePublicKeyExtensionCreator();

    // The device public key flag is always false, so all instances are equal.
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DevicePublicKeyExtension)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Each instance builds the same one-element array, so all of them share one hash code,
        // consistent with equals treating them all as equal.
        return Arrays.hashCode(new Object[]{ Boolean.FALSE });
    }

    @Override
    public String toString() {
        return "DevicePublicKeyExtension{devicePublicKey=false}";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginHeader(out, 20293);
        ParcelWriter.writeHeader(out, 1, 4);
        // Field 1 always holds 0, so the parcel has the layout of a boolean field set to false.
        out.writeInt(0);
        ParcelWriter.finishHeader(out, start);
    }
}
