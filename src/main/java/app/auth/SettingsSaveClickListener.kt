/*
 * Saves the personalized logo settings from PersonalizedLogoFragment's views when tapped, then
 * clears the settings fragment's personalizedLogoState.
 */
package app.auth

import android.view.View
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import app.datastore2.DataStorePreferences

internal class SettingsSaveClickListener(val personalizedLogoFragment: PersonalizedLogoFragment, val settingsFragment: SettingsFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A null binding or switch counts as unchecked, so false is written.
        val isFontLogoEnabled: Boolean = personalizedLogoFragment.binding?.logoSwitch?.isChecked == true
        DataStorePreferences.writeValueBlocking(DataStorePreferences.empFontLogoEnabled, isFontLogoEnabled)
        // The name is upper-cased and trimmed. Example: " ab " becomes "AB". A blank or missing
        // name keeps the previously stored one.
        val fontName: String? = personalizedLogoFragment.binding?.nameInput?.text?.toString()?.uppercase()?.trim()
        if (!fontName.isNullOrEmpty()) {
            DataStorePreferences.writeValueBlocking(DataStorePreferences.empFontLogoName, fontName)
        }
        // Cleared whether or not a name was written.
        settingsFragment.viewModel?.personalizedLogoState?.value = null
    }
}
