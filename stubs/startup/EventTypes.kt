// Stand-in for the push / in-app SDK's entry point (the SDK is not served by any registry): the
// members the app calls. A new push token goes to the SDK, which keeps it.
package startup

import app.push.PushSdk

class EventTypes private constructor() {
    fun sendToken(token: String) {
        PushSdk.getPush().setPushToken(token)
    }

    /** Drops the SDK's contact, before a fresh login with no stored user. */
    fun reset() {
        PushSdk.getPush().mobileEngage.setContact(0, "") { }
    }

    companion object {
        private val instance = EventTypes()

        @JvmStatic
        fun instance(): EventTypes = instance

        @JvmStatic
        fun get(): EventTypes = instance

        /** Drops the SDK's Predict contact. */
        @JvmStatic
        fun clear() = PushSdk.getPush().predictRestricted.setContact("")
    }
}
