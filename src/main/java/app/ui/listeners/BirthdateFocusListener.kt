/*
 * An editable field, possibly null, plus a refresh hook that callers invoke afterwards.
 */
package app.ui.listeners

import android.widget.EditText

/**
 * A form whose password field ActionClickListener kind 0 shows or hides: the field, and [refresh]
 * once its transformation changed.
 */
interface BirthdateFocusListener {
    val inputField: EditText?

    fun refresh()
}
