/*
 * Saves the locale at each new picker row through the fragment, so the stored choice follows every
 * change.
 */
package app.onboarding

import android.widget.NumberPicker

class LocalePickerChangeListener(private val fragment: LocaleFragment) :
    NumberPicker.OnValueChangeListener {
    override fun onValueChange(
        picker: NumberPicker?,
        oldVal: Int,
        newVal: Int,
    ) {
        fragment.setLocale(newVal)
    }
}
