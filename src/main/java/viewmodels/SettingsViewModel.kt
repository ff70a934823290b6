/*
 * A single LiveData of untyped value; each active observer receives whatever a writer sets.
 */
package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The settings screen's state shared within its activity: the personalized logo the font dialog edits (reset after a save). */
class SettingsViewModel : ViewModel() {
    val personalizedLogoState = MutableLiveData<Any?>()
}
