/*
 * Hands any error from the dialog-finished step to the activity's startup error display under a
 * fixed label.
 */
package app.startup2

import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import io.reactivex.rxjava3.functions.Consumer

class DialogFailureCallback(
    private val activity: StartUpActivity,
): Consumer<Throwable>{

    override fun accept(throwable: Throwable) {
        activity.showStartupError("Failure after on DialogFinished", throwable)
    }

}
