package o8

/** The login host (LoginActivity) as the registration form reaches it. */
interface RegistrationListener {
    /** The form is complete: go on to the password or passkey step with these details. */
    fun registerUser(forename: String, lastname: String, email: String, birthdate: String, rejectAds: Boolean)

    /** The user has an account already: go to the login. */
    fun loginRequested()
}
