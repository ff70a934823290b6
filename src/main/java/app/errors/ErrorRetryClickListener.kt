/*
 * Handles the error screen's button. In retry mode it shows the progress indicator, hides it again
 * after 1200 ms on the main looper, and reports the current online state to the activity.
 * Otherwise it finishes the activity started with request code 13 and relaunches the startup
 * activity.
 */
package app.errors

import android.os.Handler
import android.os.Looper
import android.view.View
import app.datastore2.IntentUtils2
import app.datastore2.NetworkMonitor
import de.syritia.blaetterkatalog.customer.emp.ErrorActivity

class ErrorRetryClickListener(
        private val showRetry : Boolean,
        private val activity  : ErrorActivity
) : View.OnClickListener{

    override fun onClick(view: View) {
        if(showRetry){
            activity.setProgressVisible(true)
            Handler(Looper.getMainLooper())
                    .postDelayed(
                            { activity.setProgressVisible(false) },
                            1200
                    )
            activity.onConnectivityChanged(NetworkMonitor.ConnectivityChecker.isOnline(activity))
        }else{
            activity.finishActivity(13)
            IntentUtils2.launchStartUpActivity(activity)
        }
    }
}
