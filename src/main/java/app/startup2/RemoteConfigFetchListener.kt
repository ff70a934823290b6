/*
 * Logs the outcome of a Remote Config fetch task: on success the boolean result it carries,
 * otherwise whether the task was cancelled.
 */
package app.startup2

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import app.datastore2.Logger2

class RemoteConfigFetchListener: OnCompleteListener<Boolean> {

    override fun onComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            val updated = task.result as Boolean?
            Logger2.logKeyValue("StartUp", "Remote Config params updated: $updated")
        } else {
            Logger2.logKeyValue(
                "StartUp",
                "Remote Config Fetch failed: isCanceled: ${task.isCanceled}"
            )
        }
    }

}
