/*
 * A third flag-dispatched click listener. Flag 0 clears a search field, 1 finishes the BSC
 * activity, and any other value opens login from the login options screen; target must be of the
 * matching type.
 */
package app.ui.listeners

import android.view.View
import app.auth.LoginOptionsFragment
import app.datastore2.Tracker
import de.syritia.blaetterkatalog.customer.emp.bsccard.BscActivity

internal class SwitchClickListener(val target: Any?,val flag: Int):View.OnClickListener {
    override fun onClick(v: View?) {
        when (flag) {
            0 -> {
                val searchFieldController = target as SearchFieldController
                val textInputEditText = searchFieldController.editText
                // Without an edit text, onClear is not called at all; a null text skips only the
                // clearing.
                if (textInputEditText != null) {
                    val text = textInputEditText.text
                    if (text != null) {
                        text.clear()
                    }
                    searchFieldController.onClear()
                }
            }

            1 -> {
                val activity = target as BscActivity
                activity.finish()
            }

            else->{
                val loginOptionsFragment = target as LoginOptionsFragment
                // The tracking event is sent before openLogin is called with true.
                Tracker.trackEvent("Button.Login", "toCreateAccount", null)
                loginOptionsFragment.openLogin(true)

            }
        }

    }
}
