/*
 * Receiving side of IntegrityCallback under its fixed descriptor. Transaction code 2 reads a
 * Bundle, finishes the read and calls onResponse, and every other code returns false as unhandled.
 */
package integrity.ipc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IntegrityCallbackStub extends BinderStub
        implements IntegrityCallback {

    public IntegrityCallbackStub() {
        super("com.google.android.play.core.integrity.protocol.IIntegrityServiceCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code == 2) {
            Bundle bundle = ParcelUtils.readTypedObject(parcel, Bundle.CREATOR);
            ParcelUtils.finishRead(parcel);
            onResponse(bundle);
            return true;
        }
        return false;
    }
}
