/*
 * An application-scoped view model that logs every event it is handed and keeps no state.
 */
package app.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.datastore2.Logger2
import app.eventhandler.EventHandler
import org.json.JSONObject

/** The application's view model; it receives the push SDK's events and logs each one. */
class AppViewModel(application: Application) : AndroidViewModel(application), EventHandler {
    /**
     * The activity is ignored. A null payload appears as the text null, as in "push event open:
     * null".
     */
    override fun handleEvent(activity: Activity?, eventName: String, payload: JSONObject?) {
        Logger2.logBreadcrumb("push event $eventName: $payload")
    }
}
