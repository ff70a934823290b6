/*
 * Binder callback interface for the express integrity service, with one method per reply kind.
 * Each method carries a Bundle, and two are deprecated legacy replies.
 */
package integrity.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ExpressIntegrityCallback extends IInterface {
    @Deprecated
    void onLegacyError(Bundle bundle) throws RemoteException;

    @Deprecated
    void onLegacySuccess(Bundle bundle) throws RemoteException;

    void onTokenResponse(Bundle bundle) throws RemoteException;

    void onWarmUpResponse(Bundle bundle) throws RemoteException;
}
