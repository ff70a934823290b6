/*
 * Reports a failed locale-based shop-instance request through the activity's startup error
 * display, passing the throwable along.
 */
package app.startup2

import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import io.reactivex.rxjava3.functions.Consumer

class LocaleFailureCallback(
    private val activity: StartUpActivity,
): Consumer<Throwable>{

    override fun accept(throwable: Throwable) {
        activity.showStartupError("Failed to get shop instance data by locale...", throwable)
    }

}
