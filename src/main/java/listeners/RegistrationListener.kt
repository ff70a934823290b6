package listeners

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RegistrationBody

/** The login screen's host as its login and registration steps report to it. */
interface RegistrationListener {
    /** A login went through: the host finishes the session and closes with its result. */
    fun startAuthentication()

    /** An account was created with these details. */
    fun onRegistered(data: RegistrationBody)

    /** The user left without logging in. */
    fun onLoginCancelled()
}
