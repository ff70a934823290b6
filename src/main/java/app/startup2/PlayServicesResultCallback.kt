/*
 * Reacts to the result of an activity launched during startup: code 123 finishes the activity, and
 * code 500 tries to install or update the security provider and then rechecks connectivity. Any
 * other code is ignored.
 */
package app.startup2

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

import app.datastore2.Logger2
import app.datastore2.NetworkMonitor

class PlayServicesResultCallback(
    private val activity: StartUpActivity
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when(result.resultCode){
            123 ->{
                activity.finish()
            } // finish the app
            500 ->{
                try {
                    // Both failure types are only logged, so the connectivity check below runs
                    // whether or not the install worked.
                    ProviderInstaller.installIfNeeded(activity)
                } catch (e: GooglePlayServicesNotAvailableException) {
                    Logger2.logKeyValue("StartUp", "Google play services not installed!")
                    Logger2.logException(e)
                } catch (e: GooglePlayServicesRepairableException) {
                    Logger2.logKeyValue("StartUp", "Google play services not installed!")
                    Logger2.logException(e)
                }

                // Passes the current online state to the activity's connectivity handler.
                activity.onConnectivityChanged(NetworkMonitor.ConnectivityChecker.isOnline(activity))
            }
        }
    }
}
