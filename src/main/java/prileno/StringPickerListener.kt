/*
 * Selects the number label at the picker's new index in the view model, so the index must lie
 * within numberLabels.
 */
package prileno

import android.widget.NumberPicker

internal class StringPickerListener (private val owner: SelectPrileNoDialog): NumberPicker.OnValueChangeListener {

    override fun onValueChange(picker: NumberPicker, oldValue: Int, newValue: Int) {
        owner.viewModel.selectNumberLabel(owner.numberLabels[newValue])
    }
}
