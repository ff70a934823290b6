/*
 * Binder interface of the integrity service: it can request a dialog or an integrity token, each
 * time sending a request Bundle with a reply callback.
 */
package integrity.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IntegrityService extends IInterface {

    void requestDialog(Bundle request, RequestDialogCallback callback) throws RemoteException;

    void requestIntegrityToken(Bundle request, IntegrityCallback callback) throws RemoteException;
}
