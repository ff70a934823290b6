/*
 * Writes each new checked state of the switch to the appRatingDialogDisplayed preference through
 * writeValueBlocking; the button argument is not read.
 */
package auth

import android.widget.CompoundButton
import app.datastore2.DataStorePreferences

/** The settings' rating switch: on means the rating dialog counts as displayed and is not offered again. */
class AppRatingToggleListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        DataStorePreferences.writeValueBlocking(DataStorePreferences.appRatingDialogDisplayed, isChecked)
    }
}
