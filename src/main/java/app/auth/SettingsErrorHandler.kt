package app.auth

import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment

internal class SettingsErrorHandler(val settingsFragment: SettingsFragment) : ResponseCallback {

    /**
     * The argument is cast unchecked, so anything other than a Throwable fails here with a
     * ClassCastException.
     */
    override fun accept(t: Any?) {
        val throwable = t as Throwable
        // The snackbar is only triggered when it is not already shown or queued, so repeated
        // errors do not stack it.
        if (settingsFragment.errorSnackbar?.isShownOrQueued != true) {
            settingsFragment.errorSnackbar?.j()
        }
        settingsFragment.handleError(throwable)
    }

}
