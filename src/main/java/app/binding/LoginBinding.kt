/*
 * bind finds the progress background and circular indicator by id and wraps them in a
 * ProgressBinding exposed as toolbar; a missing id throws through !!.
 */
package app.binding

import android.view.View
import app.views.ProgressBinding
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/activity_login: its root and the progress overlay that LoginActivity shows. */
class LoginBinding private constructor(val root: View, val toolbar: ProgressBinding) {
    companion object {
        fun bind(view: View) = LoginBinding(view, ProgressBinding(view.findViewById(R.id.login_progress_bg)!!, view.findViewById(R.id.login_progress_circular)!!))
    }
}
