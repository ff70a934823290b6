/*
 * A single callback with no arguments and no result.
 */
package app.ui.listeners

/** A form whose continue button NavigationClickListener kind 0 reports. */
interface RegistrationBinding {
    fun onContinueClicked()
}
