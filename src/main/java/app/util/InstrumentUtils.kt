package app.util

import activity.OnBackPressedDispatcherOwner
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import auth.UserInfo
import base.Preconditions
import buffers.ByteBufferUtils
import com.google.android.gms.internal.firebase_auth_api.b_2
import com.google.gson.internal.m_2
import common.Utility
import encoding.Encoder
import encoding.Options
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.nio.ByteBuffer
import java.util.ArrayDeque
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pool.Pool
import resources.ResourceManager
import sdk.ApiClient
import sdk.SdkSettings

/**
 * This class holds a collection of utilities for reading, writing, and uploading
 * instrument data.
 */
class InstrumentUtils : m_2<Any>, Encoder<ByteBuffer>, Pool<Any> {

    /**
     * Writes the buffer to the given file.
     * @return true on success, false if writing failed
     */
    override fun encode(data: ByteBuffer, file: File, options: Options): Boolean {
        return try {
            ByteBufferUtils.toFile(data, file)
            true
        } catch (e: IOException) {
            // The result of the check is unused; the failure is only reported through the false
            // return.
            Log.isLoggable("ByteBufferEncoder", Log.DEBUG)
            false
        }
    }

    // Creates a new empty deque.
    override fun e(): Any {
        // Each call returns a new instance, so pooled objects are never shared.
        return ArrayDeque<Any>()
    }

    companion object {
        @JvmField
        var instance: InstrumentUtils? = null

        /**
         * This method reads a JSON file at the specified path and returns a JSONObject
         * with its contents.
         * @param filePath Path of the desired JSON file
         * @return JSONObject representing the desired JSON file, or null on error.
         */
        @JvmStatic
        fun readJsonFile(filePath: String): JSONObject? {
            val directory = cacheDirectory
            if (directory != null) {
                val file = File(directory, filePath)
                try {
                    // Any read or parse failure deletes the file, so a corrupt cache entry is not
                    // retried on the next read.
                    val contents = Utility.readStreamToString(FileInputStream(file))
                    return JSONObject(contents)
                } catch (e: Exception) {
                    deleteCacheFile(filePath)
                }
            }
            return null
        }

        /**
         * This method writes the provide string to a file at the specified path.
         * @param filePath Path of the file to write
         * @param value String to be written to the file
         */
        @JvmStatic
        fun writeStringFile(filePath: String?, value: String?) {
            val directory = cacheDirectory
            if (directory != null && filePath != null && value != null) {
                val file = File(directory, filePath)
                try {
                    val outputStream = FileOutputStream(file)
                    // String.toByteArray() uses UTF-8, so the bytes match what readJsonFile
                    // decodes only if that reader also uses UTF-8.
                    outputStream.write(value.toByteArray())
                    // On an exception the stream is not closed.
                    outputStream.close()
                } catch (e: Exception) {
                    // fail silently
                }
            }
        }

        /**
         * Reads everything from the reader into a string.
         */
        @JvmStatic
        fun readText(reader: Reader): String {
            val writer = StringWriter()
            val buffer = CharArray(8192)
            // Reader.read returns -1 only at end of input; 0 or more means more may follow, so the
            // loop runs until then.
            var read = reader.read(buffer)
            while (read >= 0) {
                writer.write(buffer, 0, read)
                read = reader.read(buffer)
            }
            return writer.toString()
        }

        // This method checks whether a given stack trace element belongs to the SDK packages.
        @JvmStatic
        fun isSdkFrame(traceElement: StackTraceElement): Boolean {
            return traceElement.className.startsWith("com.facebook") || traceElement.className.startsWith(
                "com.meta"
            )
        }

        /**
         * This method checks whether an instrumented thread is valid or not.
         * @param thread Instrumented Thread
         * @return is it a valid thread or not
         */
        @JvmStatic
        fun isInstrumentedThread(thread: Thread): Boolean {
            // No stack trace means the thread is treated as not instrumented.
            val stackTraces = thread.stackTrace ?: return false
            for (traceElement in stackTraces) {
                if (isSdkFrame(traceElement)) {
                    // Consider it to be valid if the following conditions are met:
                    // 1. stack trace includes the SDK package, AND
                    // 2. This is not due to ViewOnClickListener or AdapterView's onItemClick() OR onTouch()
                    if (!(traceElement.className.startsWith("com.facebook.appevents.codeless") ||
                                traceElement.className.startsWith("com.facebook.appevents.suggestedevents")) ||
                        (!traceElement.methodName.startsWith("onClick") &&
                                !traceElement.methodName.startsWith("onItemClick") &&
                                !traceElement.methodName.startsWith("onTouch"))
                    ) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * This method sends a set of instruments to the backend and
         * calls the callback with the result.
         * @param endpoint Name of the request parameter that holds the instruments
         * @param instruments JSONArray of instruments to report
         * @param callback Desired callback to return the result
         */
        @JvmStatic
        fun sendInstruments(
            endpoint: String,
            instruments: JSONArray,
            callback: ApiClient.ApiCallback?,
        ) {
            // An empty array sends no request and the callback is never invoked.
            if (instruments.length() == 0) {
                return
            }
            val requestParameters = JSONObject()
            try {
                // The instruments travel as one JSON string under the endpoint key; app settings
                // added afterwards overwrite that key if they share its name.
                requestParameters.put(endpoint, instruments.toString())
                val appSettings = Utility.getAppSettings()
                appSettings?.let {
                    val key = it.keys()
                    while (key.hasNext()) {
                        val next = key.next()
                        requestParameters.put(next, it[next])
                    }
                }
            } catch (e: JSONException) {
                // Any JSON failure drops the whole report without calling the callback.
                return
            }
            val version = ApiClient.version
            ApiClient.Requests.newPostRequest(
                null,
                String.format("%s/instruments", SdkSettings.getApplicationId()),
                requestParameters,
                callback
            ).execute()
        }

        // This method obtains the most-accessible cache directory.
        @JvmStatic
        val cacheDirectory: File?
            get() {
                val directory = File(SdkSettings.getApplicationContext().getCacheDir(), "instrument")
                // Returns null when the directory is missing and cannot be created, so every
                // caller skips its file work in that case.
                return if (directory.exists() || directory.mkdirs()) directory else null
            }

        // This method deletes a cache file at the specified path.
        @JvmStatic
        fun deleteCacheFile(filePath: String?) {
            val directory = cacheDirectory
            if (directory != null && filePath != null) {
                val file = File(directory, filePath)
                file.delete()
            }
        }

        @JvmStatic
        fun View.setBackPressedOwner(onBackPressedDispatcherOwner: OnBackPressedDispatcherOwner) {
            setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, onBackPressedDispatcherOwner)
        }

        /**
         * This method determines whether the current thread is the main thread
         * in the application's process.
         * @return Whether the current thread is the main thread in the process
         */
        @JvmStatic
        val isMainThread: Boolean
            get() {
                return Looper.myLooper() == Looper.getMainLooper()
            }

        /**
         * This method converts a list of user info items from the auth library to a list
         * of UserInfo items.
         * @param userInfoIterator List of user info items
         * @return ArrayList of equivalent UserInfo items
         */
        @JvmStatic
        fun toUserInfoList(userInfoIterator: List<b_2?>?): ArrayList<UserInfo> {
            val list: ArrayList<UserInfo> = ArrayList<UserInfo>()
            // Null or empty input gives an empty list, never null.
            if (userInfoIterator != null && !userInfoIterator.isEmpty()) {
                val iterator: Iterator<b_2?> = userInfoIterator.iterator()
                while (true) {
                    var userInfo: UserInfo? = null
                    if (!iterator.hasNext()) {
                        break
                    }
                    val next: b_2? = iterator.next()
                    // Entries that are null or whose a field is empty are skipped, so the result
                    // can be shorter than the input.
                    if (next != null && !TextUtils.isEmpty(next.a)) {
                        val value: String? = next.a
                        Preconditions.checkNotEmpty(value)
                        userInfo = UserInfo(next.d, next.b, next.c, value)
                    }
                    if (userInfo != null) {
                        list.add(userInfo)
                    }
                }
            }
            return list
        }

        @JvmStatic
        fun getDrawable(context: Context?, resId: Int): Drawable? {
            return ResourceManager.get().getDrawable(context, resId)
        }

        @JvmStatic
        fun <T> appendValue(builder: StringBuilder, value: T, transform: ((T) -> CharSequence)?) {
            when {
                // A given transform wins over the type checks, even for CharSequence or Char
                // values.
                transform != null -> builder.append(transform(value))
                value is CharSequence?     -> builder.append(value)
                value is Char?             -> builder.append(value)
                else               -> builder.append(value.toString())
            }
        }
    }

}
