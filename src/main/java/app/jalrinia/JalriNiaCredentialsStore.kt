/*
 * Saves three credential values from a map into private shared preferences, and only when all
 * three keys are present.
 */
package app.jalrinia

import sdk.LogCategory
import sdk.SdkContext
import android.content.Context.MODE_PRIVATE

object JalriNiaCredentialsStore {
    var enabled = false
    val TAG = JalriNiaCredentialsStore::class.java.canonicalName

    @JvmStatic
    fun saveCredentials(credentialsMap: HashMap<String, Any?>) {
        // If no preferences object is returned, the method ends without writing.
        val pref = SdkContext.applicationContext()
            .getSharedPreferences("com.facebook.sdk.JalriNiaSavedCredentials", MODE_PRIVATE)
            ?: return

        val datasetId = credentialsMap["dataset_id"]
        val endpoint = credentialsMap["endpoint"]
        val accessKey = credentialsMap["access_key"]

        // A map missing any key writes nothing. Values are saved as their toString form, and
        // apply() writes in the background.
        if (datasetId != null && endpoint != null && accessKey != null) {
            pref.edit().apply {
                putString("dataset_id", datasetId.toString())
                putString("endpoint", endpoint.toString())
                putString("access_key", accessKey.toString())
                apply()
            }
            TAG.toString()
            SdkContext.isLoggingEnabled(LogCategory.APP_EVENTS)
        }
    }
}
