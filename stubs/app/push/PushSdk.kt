// Stand-in for the push / in-app SDK (not served by any registry). It holds its set-up settings,
// the push token (kept in the app's private preferences so a later start finds it) and the event
// listener.
package app.push

import android.content.Context
import app.eventhandler.EventHandler
import app.push.config.PushConfig

object PushSdk {
    private const val PREFS = "push_sdk"
    private const val TOKEN_KEY = "push_token"

    var config: PushConfig? = null
        private set
    private var push: Push? = null

    @JvmStatic
    fun setup(config: PushConfig) {
        this.config = config
        push = Push(config.application.getSharedPreferences(PREFS, Context.MODE_PRIVATE))
    }

    @JvmStatic
    fun getPush(): Push = push ?: throw IllegalStateException("PushSdk.setup has not been called")

    class Push internal constructor(private val prefs: android.content.SharedPreferences) {
        var eventListener: EventHandler? = null
            private set

        fun getPushToken(): String? = prefs.getString(TOKEN_KEY, null)

        fun setPushToken(token: String) {
            prefs.edit().putString(TOKEN_KEY, token).apply()
        }

        fun setEventListener(listener: EventHandler) {
            eventListener = listener
        }

        /** The signed-in customer's contact id (the app's e-mail login); null after a logout. */
        var contact: String? = null
            private set

        fun setContact(login: String?) {
            contact = login
        }
    }
}
