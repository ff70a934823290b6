/*
 * Reads a LongExtension back from a parcel, scanning fields until the block end and keeping the
 * long stored in field 1.
 */
package fido.ctap.extension;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class LongExtensionCreator implements Parcelable.Creator {
    public LongExtensionCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginHeader(parcel);
        // Stays 0 when field 1 is missing; any other field id, read from the header's low 16 bits,
        // is skipped.
        long value = 0L;

        while(parcel.dataPosition() < end) {
            int fieldHeader = parcel.readInt();
            switch((char)fieldHeader) {
                case 1:
                    value = ParcelReader.readLong(parcel, fieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, fieldHeader);
            }
        }

        ParcelReader.finishHeader(parcel, end);
        return new LongExtension(value);
    }

    @Override
    public Object[] newArray(int size) {
        return new LongExtension[size];
    }
}
