/*
 * Reads a DevicePublicKeyExtension back from a parcel, walking the whole field block so the read
 * position ends after it, then returns a new stateless instance whatever field 1 held.
 */
package fido.ctap.extension;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class DevicePublicKeyExtensionCreator implements Parcelable.Creator {
    public DevicePublicKeyExtensionCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginHeader(parcel);

        while(parcel.dataPosition() < end) {
            int fieldHeader = parcel.readInt();
            // Field 1 must still be consumed so the position moves past it; any other id, taken
            // from the low 16 bits of the header, is skipped.
            switch((char)fieldHeader) {
                case 1:
                    // The value is read but not kept.
                    ParcelReader.readBoolean(parcel, fieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, fieldHeader);
            }
        }

        ParcelReader.finishHeader(parcel, end);
        return new DevicePublicKeyExtension();
    }

    @Override
    public Object[] newArray(int size) {
        return new DevicePublicKeyExtension[size];
    }
}
