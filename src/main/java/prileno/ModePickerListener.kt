/*
 * Uses the picker's new index to pick an entry of the dialog's stages and selects it in the view
 * model.
 */
package prileno

import android.widget.NumberPicker

internal class ModePickerListener (private val owner: SelectPrileNoDialog): NumberPicker.OnValueChangeListener {

    override fun onValueChange(picker: NumberPicker, oldValue: Int, newValue: Int) {
        owner.viewModel.selectStage(owner.stages[newValue])
    }
}
