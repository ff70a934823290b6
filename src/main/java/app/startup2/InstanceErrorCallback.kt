package app.startup2

import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

import utils.NavigationHelper
import io.reactivex.rxjava3.functions.Consumer

class InstanceErrorCallback(
    private val activity: StartUpActivity,
): Consumer<Throwable>{

    override fun a(throwable: Throwable) {
        // A failed instance call does not block startup; it continues with the current locale
        // state.
        NavigationHelper.continueStartup(
            activity,
            activity.localeConfirmed,
            activity.intent
        )
    }

}
