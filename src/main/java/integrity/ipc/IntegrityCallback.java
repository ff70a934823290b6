/*
 * Binder callback through which the integrity service returns one reply Bundle.
 */
package integrity.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IntegrityCallback extends IInterface {
    void onResponse(Bundle bundle) throws RemoteException;
}
