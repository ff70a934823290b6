/*
 * Reads the contact from the push SDK on every call and caches nothing.
 */
package app.login

import app.push.PushSdk

/** The user the push SDK knows: the contact the login sets (AppActions.setContactLogin), else null. */
object UserSession {
    fun userId(): String? = PushSdk.getPush().contact
}
