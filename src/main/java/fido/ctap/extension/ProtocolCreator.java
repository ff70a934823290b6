/*
 * Turns a string read from the parcel back into a Protocol by name lookup, rethrowing a lookup
 * failure as an unchecked exception.
 */
package fido.ctap.extension;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProtocolCreator implements Parcelable.Creator<Protocol> {
    @Override
    public Protocol createFromParcel(Parcel in) {
        String name = in.readString();
        try {
            return Protocol.lookup(name);
        } catch (Protocol.ProtocolLookupException e) {
            // A name that does not resolve ends unparcelling with a RuntimeException wrapping the
            // lookup error.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Protocol[] newArray(int size) {
        return new Protocol[size];
    }
}
