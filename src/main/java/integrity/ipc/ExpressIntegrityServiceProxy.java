/*
 * Sending side of ExpressIntegrityService: each method packs the request Bundle and reply callback
 * into a parcel and sends it over the wrapped binder with its own transaction code.
 */
package integrity.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ExpressIntegrityServiceProxy
        extends BinderProxy
        implements ExpressIntegrityService {

    public ExpressIntegrityServiceProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

    @Override
    public final void requestExpressIntegrityToken(Bundle bundle, ExpressIntegrityCallback callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        // The writes go in this order: interface token, 1, Bundle, callback binder. The 1 is the
        // AIDL marker for a non-null typed object, and the receiver reads in the same order.
        parcel.writeInt(1);
        bundle.writeToParcel(parcel, 0);
        parcel.writeStrongBinder((IBinder) callback);
        // Code 3 requests a token, 2 prepares and 6 requests a dialog; IntegrityServiceProxy uses
        // different numbers for its own calls.
        transact(parcel, 3);
    }

    @Override
    public final void prepareExpressIntegrity(Bundle bundle, ExpressIntegrityCallback callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        parcel.writeInt(1);
        bundle.writeToParcel(parcel, 0);
        parcel.writeStrongBinder((IBinder) callback);
        transact(parcel, 2);
    }

    @Override
    public final void requestDialog(Bundle bundle, RequestDialogCallback callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        parcel.writeInt(1);
        bundle.writeToParcel(parcel, 0);
        parcel.writeStrongBinder((IBinder) callback);
        transact(parcel, 6);
    }

}
