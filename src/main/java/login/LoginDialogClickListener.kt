/*
 * Logs out through the given ApplicationContainer whenever any dialog button is clicked, since
 * which is never checked. The call is skipped when FensaTix.isShielded reports LoginButton.b_2,
 * and a throwable goes to reportCrash instead of escaping the click.
 */
package login

import android.content.DialogInterface
import app.fensatix.FensaTix
import app.resultcallback.ApplicationContainer
import com.facebook.login.widget.LoginButton

class LoginDialogClickListener(val loginManager: ApplicationContainer) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (!FensaTix.isShielded(LoginButton.b_2::class.java)) {
            try {
                loginManager.logOut()
            } catch (th: Throwable) {
                FensaTix.reportCrash(LoginButton.b_2::class.java, th)
            }
        }
    }
}
