/*
 * Sending side of IntegrityService: each call writes the interface token, the 1 marker for a
 * non-null Bundle, the Bundle and the callback binder, then sends them over the wrapped binder.
 */
package integrity.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class IntegrityServiceProxy
        extends BinderProxy
        implements IntegrityService {

    public IntegrityServiceProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

    @Override
    public final void requestDialog(Bundle bundle, RequestDialogCallback callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        parcel.writeInt(1);
        bundle.writeToParcel(parcel, 0);
        parcel.writeStrongBinder((IBinder) callback);
        // Here code 3 is requestDialog, while requestIntegrityToken below uses 2; the receiver
        // chooses the method by this number.
        transact(parcel, 3);
    }

    @Override
    public final void requestIntegrityToken(Bundle bundle, IntegrityCallback callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        parcel.writeInt(1);
        bundle.writeToParcel(parcel, 0);
        parcel.writeStrongBinder((IBinder) callback);
        transact(parcel, 2);
    }
}
