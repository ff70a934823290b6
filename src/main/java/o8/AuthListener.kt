/*
 * Two callbacks without arguments: each only signals that its step finished.
 */
package o8

/** The login host (LoginActivity) as its screens see it: a login or a passkey registration went through. */
interface AuthListener {
    fun onLoginSuccess()

    fun onRegistrationConfirmed()
}
