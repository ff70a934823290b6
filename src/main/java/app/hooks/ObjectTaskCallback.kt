/*
 * Adapts one wrapped object to four callbacks, and each callback casts `obj` to a different type.
 * The continuation treats the task result as a crash report and deletes its file. Register adds
 * listeners to a ListenerBridge, and onResponse stores a navigation tree. onSuccess reads `obj` as
 * a FirebaseMessaging and its parameter as a TokenSyncer.
 */
package app.hooks

import listeners.DeferredListener
import listeners.Listener
import listeners.ListenerRegistry
import callbacks.ResponseCallback
import crashreports.CrashReport
import crashreports.CrashReportUploader
import android.util.Log
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationHolder
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import messaging.TokenSyncer

/**
 * Adapts a wrapped object to several callback interfaces.
 */
class ObjectTaskCallback(val obj: Any?) :
    Continuation<Any?, Any?>, ListenerRegistry, OnSuccessListener<Any?> {

    override fun then(task: Task<Any?>): Any? {
        val uploader = obj as CrashReportUploader
        // Yields true for any successful task, even when deleting the file fails, and false for a
        // failed one.
        return if (task.isSuccessful) {
            val crashReport = task.result as CrashReport
            val isLoggable = Log.isLoggable("FirebaseCrashlytics", 3)
            val reportFile = crashReport.file

            if (reportFile.delete()) {
                reportFile.path
                Log.isLoggable("FirebaseCrashlytics", 3)
            } else {
                reportFile.path
            }
            true
        } else {
            task.exception
            false
        }
    }

    override fun register(listener: Listener) {
        val target = obj as ListenerBridge
        synchronized(target) {
            // While the delegate is still a DeferredListener, the listener is kept here too, so
            // onProviderReady can copy it into the EventQueue it installs.
            if (target.delegate is DeferredListener) {
                target.pendingListeners.add(listener)
            }
            target.delegate.register(listener)
        }
    }

    // Stores the navigation tree on success and reports the outcome to the callback.
    fun onResponse(result: Any?, error: Any?) {
        val callback = obj as ResponseCallback?
        val response = result as ShopResponse?
        if ((error as Throwable?) != null) {
            Logger2.isEnabled
            callback?.onResult(false)
        } else {
            val success: Boolean
            // Success needs both isSuccess and non-null data; only then is the serialized
            // NavigationHolder stored under navigationRootKey.
            if (response!!.isSuccess && response.data != null) {
                val data = response.data as NavigationHolder
                val json = DataStorePreferences.serializer.serialize(data)
                DataStorePreferences.putString(DataStorePreferences.navigationRootKey, json)
                success = true
            } else {
                Logger2.logKeyValue("AmpApi", "Failed to request api/navigation")
                Logger2.log(response.errorMessage.message)
                success = false
            }
            callback?.onResult(success)
        }
    }

    override fun onSuccess(obj: Any?) {
        val messaging = this.obj as FirebaseMessaging
        val syncer = obj as TokenSyncer
        // The parameter shadows the property: `this.obj` is the messaging instance and `obj` is
        // the syncer. A sync starts only if there is a pending task and the syncer reports it is
        // not syncing.
        if (messaging.g.b() && syncer.pendingTasks.peek() != null) {
            val syncing = synchronized(syncer) {
                syncer.syncing
            }
            if (!syncing) {
                syncer.scheduleSync(0L)
            }
        }
    }
}
