/*
 * Rebuilds a StringExtension from a parcel, scanning fields to the block end and taking the string
 * from field 1.
 */
package fido.ctap.extension;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class StringExtensionCreator implements Parcelable.Creator {
    public StringExtensionCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginHeader(parcel);
        // If field 1 never appears, this null reaches the StringExtension constructor, which hands
        // it to Checks.checkNotNull; other field ids are skipped.
        String value = null;

        while(parcel.dataPosition() < end) {
            int fieldHeader = parcel.readInt();
            switch((char)fieldHeader) {
                case 1:
                    value = ParcelReader.readString(parcel, fieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, fieldHeader);
            }
        }

        ParcelReader.finishHeader(parcel, end);
        return new StringExtension(value);
    }

    @Override
    public Object[] newArray(int size) {
        return new StringExtension[size];
    }
}
