/*
 * Rebuilds a LargeBlobExtension by walking the parcel's field block to its end and keeping the
 * boolean from field 1.
 */
package fido.ctap.extension;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class LargeBlobExtensionCreator implements Parcelable.Creator {
    public LargeBlobExtensionCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginHeader(parcel);
        // Stays false if field 1 is absent; other field ids, taken from the header's low 16 bits,
        // are skipped so the reader still lands at the block end.
        boolean value = false;

        while(parcel.dataPosition() < end) {
            int fieldHeader = parcel.readInt();
            switch((char)fieldHeader) {
                case 1:
                    value = ParcelReader.readBoolean(parcel, fieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, fieldHeader);
            }
        }

        ParcelReader.finishHeader(parcel, end);
        return new LargeBlobExtension(value);
    }

    @Override
    public Object[] newArray(int size) {
        return new LargeBlobExtension[size];
    }
}
