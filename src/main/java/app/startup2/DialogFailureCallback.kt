package app.startup2

import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

class DialogFailureCallback(
    private val activity: StartUpActivity,
): M8.c_2<Throwable>{

    override fun a(throwable: Throwable) {
        // Any failure after the dialog closes goes to the startup error screen.
        activity.showStartupError("Failure after on DialogFinished", throwable)
    }

}
