/*
 * Passes each checked change unchanged to onRadioChecked; its body matches the passkey listener's,
 * so the button passed in is the only difference between the two calls.
 */
package auth.callbacks

import android.widget.CompoundButton
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationAuthenticationFragment

/** The password choice of the registration's second step: the fragment shows the password part. */
class RegistrationAuthenticationRadioListener(private val fragment: RegistrationAuthenticationFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.onRadioChecked(buttonView, isChecked)
    }
}
