package app.base

import android.view.View
import app.datastore2.AppActions

/** Kind 5: the optional update dialog's "Update Now" opens the store listing. */
class ActionClickListener(private val target: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 5) {
            AppActions.openStoreListing(target as BaseScreenActivity)
        }
    }
}
