package app.startup2

import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

import utils.NavigationHelper

class InstanceErrorCallback(
    private val activity: StartUpActivity,
): M8.c_2<Throwable>{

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
