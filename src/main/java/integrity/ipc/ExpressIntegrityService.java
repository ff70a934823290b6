/*
 * Binder interface of the express integrity service: it can request a token, prepare the service
 * or request a dialog, each time sending a Bundle with a callback for the reply.
 */
package integrity.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ExpressIntegrityService extends IInterface {

    void requestExpressIntegrityToken(Bundle bundle, ExpressIntegrityCallback callback) throws RemoteException;

    void prepareExpressIntegrity(Bundle bundle, ExpressIntegrityCallback callback) throws RemoteException;

    void requestDialog(Bundle bundle, RequestDialogCallback callback) throws RemoteException;
}
