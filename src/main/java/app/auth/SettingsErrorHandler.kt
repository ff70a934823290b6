/*
 * Handles a failed settings request: it shows the fragment's HTTP error snackbar unless that
 * snackbar is already shown or queued, then passes the Throwable to handleError.
 */
package app.auth

import app.callbacks.ResponseCallback
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment

internal class SettingsErrorHandler(val settingsFragment: SettingsFragment) : ResponseCallback<Any> {

    override fun accept(t: Any) {
        val throwable = t as Throwable
        // != true also covers a null snackbar, and in that case the safe call skips show().
        if (settingsFragment.httpErrorSnackbar?.isShownOrQueued != true) {
            settingsFragment.httpErrorSnackbar?.show()
        }
        settingsFragment.handleError(throwable)
    }

}
