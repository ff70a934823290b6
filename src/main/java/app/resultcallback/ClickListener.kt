package app.resultcallback

import android.view.View
import app.base.BaseScreenActivity
import app.datastore2.AppActions

/** Kind 3: the forced update dialog's "Update Now" opens the store listing. */
class ClickListener(private val target: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 3) {
            AppActions.openStoreListing(target as BaseScreenActivity)
        }
    }
}
