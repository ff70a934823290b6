/*
 * An RxJava Action whose every run logs the same breadcrumb and does nothing more.
 */
package app.session

import app.datastore2.Logger2
import io.reactivex.rxjava3.functions.Action

/** Runs when the user data is cleared without anyone waiting for it: it only leaves a breadcrumb. */
class SessionResetCallback : Action {
    override fun run() {
        Logger2.logBreadcrumb("User data cleared")
    }
}
