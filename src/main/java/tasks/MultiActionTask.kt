/*
 * Runs one of several activity, font or network tasks picked by the kind number, casting target to
 * the type each branch needs. Kind 4 and any unlisted value treat target as an app id string. The
 * longer branches relaunch an activity through reflective hooks, with a plain recreate as
 * fallback. Others build an emoji font repo and hand either it or the error to the loader, and
 * post an app indexing session request whose reply toggles AppIndexing state.
 */
package tasks

import android.app.Activity
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Trace
import androidx.appcompat.widget.Toolbar
import androidx.room.QueryInterceptorStatement
import compat.HookConfig
import compat.HookState
import compat.PostRunnable
import compat.RemoveCallback
import app.fensatix.FensaTix
import device.DeviceFlags
import fonts.FontInfo
import indexing.AppIndexing
import java.nio.MappedByteBuffer
import java.util.Locale
import metadata.MetadataLoader
import org.json.JSONArray
import org.json.JSONObject
import sdk.ApiClient
import sdk.HttpMethod
import sdk.SdkContext
import tracing.TraceSupport
import typeface.FontFiles
import typeface.TypefaceBuilder
import utility.DeviceIds

class MultiActionTask(val target: Any?, val kind: Int) : Runnable{
    override fun run() {
        when (kind) {
            0 -> (target as Toolbar).n()
            1 -> tryRecreate(target as Activity)
            2 -> emojiFontRequest(target as androidx.emoji2.text.g_2.b_2)
            3 -> QueryInterceptorStatement.b(target as QueryInterceptorStatement)
            else -> configureApp(target as String)
        }
    }

    /**
     * A finishing activity is left alone, and from Android P recreate is called directly. Below P,
     * the hooked path needs a primary or secondary hook method, and on API 26 and 27 it also needs
     * the stop method. Otherwise execution falls back to plain recreate.
     */
    private fun tryRecreate(act: Activity) {
        HookConfig.mode
        if (act.isFinishing) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            HookState.targetClass
            act.recreate()
            return
        }
        HookState.targetClass
        val postResume = Build.VERSION.SDK_INT in 26..27
        val performStop = HookState.stopMethod
        if ((!postResume || performStop != null) &&
            (HookState.primaryMethod != null || HookState.secondaryMethod != null)) {
            // A temporary lifecycle callback stays registered while the activity is relaunched
            try {
                // If the token or client is null, or any reflective step throws, execution drops
                // to the plain recreate at the end.
                val token = HookState.tokenField.get(act)
                val client = if (token != null) HookState.clientField.get(act) else null
                if (token != null && client != null) {
                    val app = act.application
                    val lifecycleCallback = HookState.Callback(act)
                    app.registerActivityLifecycleCallbacks(lifecycleCallback)
                    // The callback is registered before the relaunch and its removal is posted in
                    // the finally block, so removal is queued even if the relaunch throws.
                    HookState.mainHandler.post(PostRunnable(lifecycleCallback, token))
                    try {
                        if (Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27) {
                            act.recreate()
                        } else {
                            // On API 26 and 27 the stop method is invoked on the client instead of
                            // recreate. The earlier check guarantees it is non-null here.
                            performStop!!.invoke(client, token, null, null, 0, false,
                                null, null, false, false)
                        }
                    } finally {
                        HookState.mainHandler.post(RemoveCallback(app, lifecycleCallback))
                    }
                    return
                }
            } catch (ignored: Throwable) {
            }
        }
        act.recreate()
    }

    /**
     * Returns early if loader.h is null, checked while holding loader.d. Each later use of
     * loader.h takes the same lock.
     */
    private fun emojiFontRequest(loader: androidx.emoji2.text.g_2.b_2) {
        synchronized(loader.d) {
            if (loader.h == null) {
                return
            }
        }
        try {
            val requestResult: FontInfo = loader.d()
            val resultCode = requestResult.resultCode
            if (resultCode == 2) {
                synchronized(loader.d) {}
            }
            // Any result code other than 0, including 2, goes through the catch block, which
            // passes the exception to loader.h.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }

            val cachedBuffer: Typeface?
            val newRepo: androidx.emoji2.text.h_2
            try {
                TraceSupport.level
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                cachedBuffer = TypefaceBuilder.impl.createTypeface(loader.a, arrayOf(requestResult), 0)
                val buffer: MappedByteBuffer? = FontFiles.mapFile(loader.a, requestResult.source)
                if (buffer == null || cachedBuffer == null) throw RuntimeException("Unable to open file.")
                // The two finally blocks close the nested trace sections in reverse order, so each
                // begin is matched even when creation throws.
                newRepo = try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    androidx.emoji2.text.h_2(cachedBuffer, MetadataLoader.load(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // Success and failure both end with loader.b, after loader.h has received either the
            // new repo or the exception.
            synchronized(loader.d) { loader.h?.b(newRepo) }
            loader.b()
        } catch (ex: Throwable) {
            synchronized(loader.d) {
                loader.h?.a(ex)
            }
            loader.b()
        }
    }


    /**
     * Does nothing when FensaTix blocks AppIndexing. Any exception is reported to FensaTix and not
     * rethrown.
     */
    private fun configureApp(appId: String){
        if (FensaTix.isBlocked(AppIndexing::class.java)) return
        try {
            val data: Bundle = Bundle()
            val ai = DeviceIds.Companion.fromContext(SdkContext.applicationContext())

            // The extinfo array holds five strings in fixed order: model, device identifier, "0",
            // the DeviceFlags bit, and language_country, with missing values as empty strings. For
            // example, an English, United States device with no identifier and the flag clear
            // yields [model,"","0","0","en_US"].
            val extInfoArray = JSONArray()
            extInfoArray.put(Build.MODEL ?: "")

            if (ai?.identifier()!= null) {
                extInfoArray.put(ai.identifier())
            } else {
                extInfoArray.put("")
            }

            extInfoArray.put("0")
            extInfoArray.put(if (DeviceFlags.isSet()) "1" else "0")

            var locale: Locale? = null
            locale = try {
                SdkContext.applicationContext().resources.configuration.locale
            } catch (e: Exception) {
                null
            }

            if (locale == null) {
                locale = Locale.getDefault()
            }
            val language: String = locale.language
            val country: String = locale.country
            extInfoArray.put("${language}_$country")
            val extInfo = extInfoArray.toString()

            data.putString("device_session_id", AppIndexing.sessionId())
            data.putString("extinfo", extInfo)
            ApiClient.tag
            val publishGraphRequest = ApiClient(
                null,
                String.format(Locale.US, "%s/app_indexing_session", appId),
                data,
                HttpMethod.POST,
                null
            )
            val `object` : JSONObject? = publishGraphRequest.execute().json
            // Indexing is enabled only when a JSON reply carries is_app_indexing_enabled as true.
            // A missing reply or key disables it.
            AppIndexing.enabled.set(if (`object` == null || !`object`.optBoolean("is_app_indexing_enabled", false)) false else true)

            if (!(AppIndexing.enabled.get())) {
                AppIndexing.pending = null
            } else {
                AppIndexing.session?.onEnabled()
            }

            // inProgress is reset only on success. If anything above throws, it keeps its previous
            // value.
            AppIndexing.inProgress = false

        } catch (t: Throwable) {
            FensaTix.report(AppIndexing::class.java, t)
        }
    }
}
