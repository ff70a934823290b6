/*
 * Writes each new checked state of the switch to the showAppUpdateInformation preference through
 * writeValueBlocking, so the stored flag follows the latest flip.
 */
package auth

import android.widget.CompoundButton
import app.datastore2.DataStorePreferences

/** The settings' "what's new" switch: whether the update information is shown after an update. */
class AppUpdateToggleListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        DataStorePreferences.writeValueBlocking(DataStorePreferences.showAppUpdateInformation, isChecked)
    }
}
