// Stand-in for the push SDK's Predict component (the SDK is not served): the pieces its start-up
// task (startup.MobileEngageStartupTask) reads. The stand-in SDK has no database and sends
// nothing: the database helper and its triggers do no work, the storages read what is stored in
// the SDK's preferences under their names, and the client service writes the device info it would
// send to the Android log.
package di

import android.content.Context
import android.os.Build
import android.util.Log
import app.push.PushSdk
import clientservice.ClientServiceApi
import mobileengage.MobileEngageRequestContext

class PredictComponent private constructor() {
    fun getDatabaseHelper(): DatabaseHelper = DatabaseHelper()

    fun getPredictTrigger(): Runnable = Runnable { }

    fun getLogTrigger(): Runnable = Runnable { }

    fun getIdStorage(): Storage<String> = Storage("id")

    fun getMerchantIdStorage(): Storage<String> = Storage("merchant_id")

    fun getContactInitFailedStorage(): Storage<Boolean> = Storage("contact_init_failed")

    fun getRequestContext(): MobileEngageRequestContext =
        MobileEngageRequestContext(PushSdk.getPush().contact, null)

    /** The set-up's id is its application code. */
    fun getConfig(): Config = Config(PushSdk.config?.applicationCode)

    fun getClientService(): ClientServiceApi = object : ClientServiceApi {
        override fun trackDeviceInfo() {
            Log.d("ClientService", "device info: ${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}")
        }
    }

    fun getLoggingClientService(): ClientServiceApi = object : ClientServiceApi {
        override fun trackDeviceInfo() {
            Log.d("ClientService", "trackDeviceInfo not allowed: Mobile Engage is off")
        }
    }

    /** No database: no insert fires a trigger, so a registered one is not kept. */
    class DatabaseHelper {
        fun registerTrigger(trigger: Runnable) {}
    }

    class Storage<T>(private val key: String) {
        @Suppress("UNCHECKED_CAST")
        fun get(): T? = PushSdk.config?.application
            ?.getSharedPreferences("push_sdk", Context.MODE_PRIVATE)?.all?.get(key) as T?
    }

    class Config(private val id: String?) {
        fun getId(): String? = id
    }

    companion object {
        private val instance = PredictComponent()

        @JvmStatic
        fun instance(): PredictComponent = instance
    }
}
