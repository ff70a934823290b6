package listeners

/** The login screen's host as the registration form's privacy link reaches it. */
interface PrivacyLevel {
    /** Opens the data protection statement. */
    fun navigateToDataProtection()
}
