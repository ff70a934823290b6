/*
 * Receiving side of RequestDialogCallback under its fixed descriptor. Transaction code 2 reads the
 * reply Bundle, finishes the read and passes it to onResponse, while other codes return false as
 * unhandled.
 */
package integrity.ipc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RequestDialogCallbackStub extends BinderStub
        implements RequestDialogCallback {

    public RequestDialogCallbackStub() {
        super("com.google.android.play.core.integrity.protocol.IRequestDialogCallback");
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
