// Stand-in for the push / in-app SDK (not served by any registry). It holds its set-up settings,
// the push token (kept in the app's private preferences so a later start finds it), the event
// listener, the contact that the features switched on by the set-up link the device to, and shows
// the push messages it is handed as notifications.
package app.push

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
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

    /** Mobile Engage runs with an application code, Predict with a merchant id. */
    @JvmStatic
    fun isFeatureEnabled(feature: Feature): Boolean = when (feature) {
        Feature.MOBILE_ENGAGE -> config?.applicationCode != null
        Feature.PREDICT -> config?.merchantId != null
    }

    enum class Feature { MOBILE_ENGAGE, PREDICT }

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

        /** Mobile Engage's contact: the contact field id and the signed-in customer's value. */
        var contactFieldId: Int? = null
            private set
        var contact: String? = null
            private set

        /** Predict's contact: the signed-in customer's id. */
        var predictContact: String? = null
            private set

        val mobileEngage = MobileEngageApi { fieldId, value, completion ->
            contactFieldId = fieldId
            contact = value
            completion?.invoke(null)
        }

        val predictRestricted = PredictRestrictedApi { value -> predictContact = value }

        /** The push messages shown, in order: their data as the messaging service received it. */
        val handledMessages = ArrayList<Map<String, String>>()

        fun handleMessage(context: Context, data: Map<String, String>) {
            handledMessages.add(data)
            val notification = NotificationCompat.Builder(context, data["channel_id"] ?: "default")
                .setSmallIcon(context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_dialog_info)
                .setContentTitle(data["title"])
                .setContentText(data["body"])
                .setAutoCancel(true)
                .build()
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.notify((data["ems_msg"] ?: data.toString()).hashCode(), notification)
        }
    }

    fun interface MobileEngageApi {
        fun setContact(contactFieldId: Int?, contactFieldValue: String?, completion: ((Throwable?) -> Unit)?)
    }

    fun interface PredictRestrictedApi {
        fun setContact(customerId: String)
    }
}
