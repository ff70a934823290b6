/*
 * Forwards every checked change, whether on or off, to the fragment's onRadioChecked, which
 * receives the button itself and so can tell which choice changed.
 */
package auth.callbacks

import android.widget.CompoundButton
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationAuthenticationFragment

/** The passkey choice of the registration's second step: the fragment shows the passkey part. */
class RegistrationAuthenticationCheckedListener(private val fragment: RegistrationAuthenticationFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.onRadioChecked(buttonView, isChecked)
    }
}
