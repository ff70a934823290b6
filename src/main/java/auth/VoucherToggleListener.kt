/*
 * Writes each new checked state of the switch to the vibrationOn preference through
 * writeValueBlocking; the button argument is not read.
 */
package auth

import android.widget.CompoundButton
import app.datastore2.DataStorePreferences

/** The settings' second switch, the one SettingsFragment reads with HapticFeedbackReader. */
class VoucherToggleListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        DataStorePreferences.writeValueBlocking(DataStorePreferences.vibrationOn, isChecked)
    }
}
