/*
 * A possibly null text field, plus a hook that is called once the field is cleared.
 */
package app.ui.listeners

import com.google.android.material.textfield.TextInputEditText

/** A search field that SwitchClickListener kind 0 empties: the field, and [onClear] after it. */
interface SearchFieldController {
    val editText: TextInputEditText?

    fun onClear()
}
