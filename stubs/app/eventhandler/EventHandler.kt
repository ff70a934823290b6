// Stand-in for the push / in-app SDK's event listener type (the SDK is not served by any registry).
package app.eventhandler

import android.app.Activity
import org.json.JSONObject

interface EventHandler {
    fun handleEvent(activity: Activity?, eventName: String, payload: JSONObject?)
}
