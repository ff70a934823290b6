/*
 * Builds an ExtraStringExtension from a parcel, taking its string from field 2 and skipping every
 * other field id, field 1 included.
 */
package fido.ctap.extension;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class ExtraStringExtensionCreator implements Parcelable.Creator {
    public ExtraStringExtensionCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginHeader(parcel);
        // Stays null when the parcel has no field 2, and that null is passed to the
        // ExtraStringExtension constructor as it is.
        String value = null;

        while(parcel.dataPosition() < end) {
            int fieldHeader = parcel.readInt();
            switch((char)fieldHeader) {
                case 2:
                    value = ParcelReader.readString(parcel, fieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, fieldHeader);
                    break;
            }
        }

        ParcelReader.finishHeader(parcel, end);
        return new ExtraStringExtension(value);
    }

    @Override
    public Object[] newArray(int size) {
        return new ExtraStringExtension[size];
    }
}
