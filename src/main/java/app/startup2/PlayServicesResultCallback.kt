package app.startup2

import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

import utils.Logger2
import app.datastore2.NetworkMonitor

class PlayServicesResultCallback(
    private val activity: StartUpActivity
) : d.b_2<d.a_2>{

    override fun b(result: d.a_2) {
        when(result.a){
            // Result 123 ends the startup activity.
            123 ->{
                activity.finish()
            } // finish the app
            500 ->{
                // Either Play Services exception is only logged; the connectivity check below runs
                // in every case.
                try {
                    q5.a_2.a(activity)
                } catch (e: G4.l_2) {
                    Logger2.logKeyValue("StartUp", "Google play services not installed!")
                    Logger2.logException(e)
                } catch (e: G4.k_2) {
                    Logger2.logKeyValue("StartUp", "Google play services not installed!")
                    Logger2.logException(e)
                }

                activity.onConnectivityChanged(NetworkMonitor.getConnectedFlag(activity))
            }
        }
    }
}
