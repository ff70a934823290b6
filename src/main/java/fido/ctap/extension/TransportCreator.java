/*
 * Rebuilds a Transport from one int in the parcel by looking up that value.
 */
package fido.ctap.extension;

import android.os.Parcel;
import android.os.Parcelable;

public final class TransportCreator implements Parcelable.Creator<Transport> {
    @Override
    public Transport createFromParcel(Parcel in) {
        int value = in.readInt();
        try {
            return Transport.lookup(value);
        } catch (Transport.TransportLookupException e) {
            // An unknown value is rethrown as IllegalArgumentException wrapping the lookup error,
            // so whoever reads the parcel gets an unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public Transport[] newArray(int size) {
        return new Transport[size];
    }
}
