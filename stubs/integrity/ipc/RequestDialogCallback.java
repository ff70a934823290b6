// Stand-in for the Play Integrity client's dialog callback interface (internal, not public in any
// served library). Called members only.
package integrity.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface RequestDialogCallback extends IInterface {
    void onResponse(Bundle bundle) throws RemoteException;
}
