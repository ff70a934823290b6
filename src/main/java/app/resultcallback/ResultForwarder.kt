package app.resultcallback

import android.content.Intent
import sdkinternal.CallbackRegistry

// Forwards a result to the container without a callback.
class ResultForwarder(
    val activity: ApplicationContainer,
) : CallbackRegistry.Callback {
    override fun onResult(requestCode: Int, results: Intent?) {
        // Null callback: the container receives the result without a listener.
        activity.dispatchResult(requestCode, results, null)
    }
}
