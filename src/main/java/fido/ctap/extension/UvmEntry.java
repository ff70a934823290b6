/*
 * Immutable parcelable triple of a user verification method int and two short protection values,
 * compared and hashed on all three fields. It is written as int fields 1 to 3 and read back by
 * UvmEntryCreator.
 */
package fido.ctap.extension;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import safeparcel.SafeParcelableBase;
import parcel.ParcelWriter;

/**
 * An entry of {@link UvmEntries}.
 */
public final class UvmEntry extends SafeParcelableBase {
    public static final Parcelable.Creator<UvmEntry> CREATOR = new UvmEntryCreator();
    public final int userVerificationMethod;
    public final short keyProtection;
    public final short matcherProtection;

    public UvmEntry(int userVerificationMethod,
                    short keyProtection,
                    short matcherProtection) {
        this.userVerificationMethod = userVerificationMethod;
        this.keyProtection = keyProtection;
        this.matcherProtection = matcherProtection;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UvmEntry)) {
            return false;
        } else {
            UvmEntry other = (UvmEntry) obj;
            return this.userVerificationMethod == other.userVerificationMethod &&
                    this.keyProtection == other.keyProtection &&
                    this.matcherProtection == other.matcherProtection;
        }
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode boxes the int as Integer and the shorts as Short, so entries with equal
        // fields give equal hashes.
        return Arrays.hashCode(new Object[]{this.userVerificationMethod, this.keyProtection,
                this.matcherProtection});
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginHeader(out, 20293);
        // Each field gets a header with a 4-byte payload; the shorts are widened to int for
        // writeInt, so a keyProtection of 2 is stored as the int 2 and a negative short keeps its
        // sign.
        ParcelWriter.writeHeader(out, 1, 4);
        out.writeInt(this.userVerificationMethod);
        ParcelWriter.writeHeader(out, 2, 4);
        out.writeInt(this.keyProtection);
        ParcelWriter.writeHeader(out, 3, 4);
        out.writeInt(this.matcherProtection);
        ParcelWriter.finishHeader(out, start);
    }
}
