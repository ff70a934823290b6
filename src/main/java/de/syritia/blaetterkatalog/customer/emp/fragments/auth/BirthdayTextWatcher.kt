/*
 * Reformats the birthday field as the user types. Each change that differs from the text last
 * written is passed to BirthdayFormatter together with that previous text. The result is stored on
 * the fragment and written back into the edit text, with the cursor clamped to the result's
 * length.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import android.text.Editable
import android.text.TextWatcher
import app.datastore2.Logger2
import models.BirthdayResult

class BirthdayTextWatcher(fragment: RegistrationFragment) : TextWatcher {
    var birthdayObject: BirthdayResult? = null
    var previousText = ""
    val fragment: RegistrationFragment = fragment

    override fun afterTextChanged(editable: Editable) {}
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // The setText call below fires this callback again. Comparing with previousText makes that
        // echo a no-op instead of formatting without end.
        if (charSequence.toString() != previousText) {
            if (fragment.birthdayEnabled) {
                try {
                    val calendar = RegistrationFragment.calendar
                    birthdayObject = RegistrationFragment.BirthdayFormatter.format(
                        fragment.birthdayInput,
                        charSequence,
                        previousText
                    )
                } catch (e: Exception) {
                    charSequence.toString()
                    Logger2.isEnabled

                    // A formatting failure clears the field and puts the cursor at 0.
                    birthdayObject = BirthdayResult("", 0)
                }

                fragment.birthday = birthdayObject!!.birthday
                previousText = birthdayObject!!.birthday
                fragment.binding?.birthdayEditText?.setText(birthdayObject!!.birthday)

                // A cursor past the end would make setSelection throw. For example, a result of
                // length 5 with a cursorPosition of 7 gives 5.
                val selection = birthdayObject!!.birthday.length.coerceAtMost(
                    birthdayObject!!.cursorPosition
                )
                fragment.binding?.birthdayEditText?.setSelection(selection)
            }
        }
    }

}
