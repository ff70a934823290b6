/*
 * Uses the picker's new index to pick an entry of the dialog's environments list and selects that
 * environment in the view model.
 */
package prileno

import android.widget.NumberPicker

internal class CategoryPickerListener(private val owner: SelectPrileNoDialog) : NumberPicker.OnValueChangeListener {

    override fun onValueChange(picker: NumberPicker, oldValue: Int, newValue: Int) {
        owner.viewModel.selectEnvironment(owner.environments[newValue])
    }
}
