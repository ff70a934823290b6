/*
 * Receiving side of ExpressIntegrityCallback: it registers under a fixed callback descriptor and
 * turns each incoming transaction code into one callback method, which subclasses implement.
 */
package integrity.ipc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ExpressIntegrityCallbackStub extends BinderStub
        implements ExpressIntegrityCallback {

    public ExpressIntegrityCallbackStub() {
        super("com.google.android.play.core.integrity.protocol.IExpressIntegrityServiceCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Code 2 maps to onTokenResponse, 3 to onWarmUpResponse, 4 to onLegacyError and 5 to
        // onLegacySuccess; these numbers must match the ones the sender uses.
        switch (code) {
            case 2: {
                Bundle bundle = ParcelUtils.readTypedObject(parcel, Bundle.CREATOR);
                ParcelUtils.finishRead(parcel);
                onTokenResponse(bundle);
                break;
            }
            case 3: {
                Bundle bundle = ParcelUtils.readTypedObject(parcel, Bundle.CREATOR);
                ParcelUtils.finishRead(parcel);
                onWarmUpResponse(bundle);
                break;
            }
            case 4: {
                Bundle bundle = ParcelUtils.readTypedObject(parcel, Bundle.CREATOR);
                ParcelUtils.finishRead(parcel);
                onLegacyError(bundle);
                break;
            }
            case 5: {
                Bundle bundle = ParcelUtils.readTypedObject(parcel, Bundle.CREATOR);
                ParcelUtils.finishRead(parcel);
                onLegacySuccess(bundle);
                break;
            }
            // Unknown codes return false, which tells the caller that this stub did not handle the
            // transaction.
            default:
                return false;
        }
        return true;
    }
}
