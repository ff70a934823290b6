package app.launcher

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/** Starts a screen through a result launcher, so its result comes back to the caller's callback. */
object ActivityLauncher {
    @JvmStatic
    fun launch(launcher: ActivityResultLauncher<Intent>, intent: Intent) {
        launcher.launch(intent)
    }
}
