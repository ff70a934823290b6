/*
 * Ignores the error it receives and continues the startup by starting the main activity with the
 * activity's locale flag and launch intent.
 */
package app.startup2

import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

import app.datastore2.AppActions
import io.reactivex.rxjava3.functions.Consumer

class InstanceErrorCallback(
    private val activity: StartUpActivity,
): Consumer<Throwable>{

    override fun accept(throwable: Throwable) {
        AppActions.startMainActivity(
            activity,
            activity.localeConfirmed,
            activity.intent
        )
    }

}
