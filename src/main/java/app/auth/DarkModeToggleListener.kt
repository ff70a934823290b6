/*
 * Persists the dark mode choice from a settings switch, reports it to Firebase Analytics, then
 * recreates the activity. A change is acted on only when the switch state differs from the stored
 * flag. Setting the switch to its stored value therefore writes nothing and triggers no recreate.
 */
package app.auth

import android.os.Bundle
import android.widget.CompoundButton
import com.google.firebase.analytics.FirebaseAnalytics
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import app.datastore2.DataStorePreferences

class DarkModeToggleListener(private val fragment: SettingsFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // Without an activity even the stored flag is left unchanged.
        if (fragment.empActivity != null) {
            val isEnabled = DataStorePreferences.isDarkModeEnabled()
            // Checked while stored as off: store true, join the darkModeUser group and set the
            // darkMode user property to enabled.
            if (isChecked && !isEnabled) {
                DataStorePreferences.writeValueBlocking(DataStorePreferences.getDarkModeFlag(), true)
                val empActivity = fragment.empActivity
                if (empActivity != null) {
                    val bundle = Bundle()
                    bundle.putString(
                        FirebaseAnalytics.Param.GROUP_ID,
                        "darkModeUser"
                    )
                    val firebaseAnalytics = empActivity.firebaseAnalytics
                    if (firebaseAnalytics != null) {
                        // Analytics is skipped when the activity has no FirebaseAnalytics
                        // instance, but the flag and the recreate still apply.
                        firebaseAnalytics.logEvent("join_group", bundle)
                        firebaseAnalytics.setUserProperty(
                            "darkMode",
                            "enabled"
                        )
                    }
                }
                val parent = fragment.empActivity
                parent?.recreate()
            }
            // The mirror case, for unchecking while stored as on; both conditions cannot hold
            // together, so at most one branch runs per call.
            if (!isChecked && isEnabled) {
                DataStorePreferences.writeValueBlocking(DataStorePreferences.getDarkModeFlag(), false)
                val empActivity = fragment.empActivity
                if (empActivity != null) {
                    val bundle = Bundle()
                    bundle.putString(
                        FirebaseAnalytics.Param.GROUP_ID,
                        "lightModeUser"
                    )
                    val firebaseAnalytics = empActivity.firebaseAnalytics
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.logEvent("join_group", bundle)
                        firebaseAnalytics.setUserProperty(
                            "darkMode",
                            "disabled"
                        )
                    }
                }
                val parent = fragment.empActivity
                parent?.recreate()
            }
        }
    }
}
