/*
 * Parcelable wrapper for one string, compared and hashed by its content and written as string
 * field 1, which StringExtensionCreator reads back.
 */
package fido.ctap.extension;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import safeparcel.SafeParcelableBase;
import parcel.ParcelWriter;
import common.Checks;

/**
 * Holds a string extension value.
 */
public final class StringExtension extends SafeParcelableBase {
    public static final Parcelable.Creator<StringExtension> CREATOR = new StringExtensionCreator();
    public final String value;

    public StringExtension(String value) {
        // The value goes through Checks.checkNotNull on construction, and equals later calls
        // value.equals on it directly.
        Checks.checkNotNull(value);
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof StringExtension)) {
            return false;
        }

        StringExtension other = (StringExtension) obj;
        return this.value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.value});
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginHeader(out, 20293);
        // Unlike the int fields, no payload size is given here; writeString takes only the field
        // id and the value.
        ParcelWriter.writeString(out, 1, this.value);
        ParcelWriter.finishHeader(out, start);
    }
}
