package app.locale

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.fragment.app.Q_2
import androidx.room.QueryInterceptorDatabase
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import de.syritia.blaetterkatalog.customer.emp.views.EmpWebView
import localelist.LocaleListHolder
import localelist.PlatformLocaleList
import localestore.AppLocaleStorage

/**
 * LocaleRunnable — runs one of several deferred tasks on a single payload:
 *
 * kind = 0  →  on API >= 33, when the app locales metadata service is not yet
 *             enabled, writes the stored locales to the platform locale service
 *             (if no delegate reports any locales) and enables the service;
 *             always marks [LocaleManager] as initialized.
 *
 * kind = 1  →  runs Q_2.c(4, list) on a captured view list.
 *
 * kind = 2  →  QueryInterceptorDatabase.f(owner)
 *
 * otherwise →  loads the fragment's URL into its web view, if both are present.
 */
class LocaleRunnable(
    val payload: Any?,
    val kind: Int,
) : Runnable {
    /**
     * The cast in each branch throws ClassCastException when kind and payload do not match.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val context = payload as Context
                val sdk = Build.VERSION.SDK_INT
                // The platform locale service and this component check exist only from API 33.
                if (sdk >= 33) {
                    val pm = context.packageManager
                    val svcComponent = ComponentName(context,
                        "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    val current = pm.getComponentEnabledSetting(svcComponent)
                    // Enabling the component is what marks the migration done, so stored locales
                    // are written at most once per install state.
                    if (current != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        val list: LocaleListHolder
                        // Always true here because of the outer check; the else branch never runs.
                        if (sdk >= 33) {
                            // locales from the first live delegate that still has a context
                            var found = LocaleListHolder.EMPTY
                            val iterator = LocaleManager.activeDelegates.iterator()
                            while (iterator.hasNext()) {
                                // Cleared weak references and delegates without a context are
                                // skipped; the first usable delegate ends the loop even if the
                                // locale service is null.
                                val delegate = iterator.next().get() ?: continue
                                val delegateContext = delegate.getOwnerContext() ?: continue
                                val localeService = delegateContext.getSystemService("locale")
                                if (localeService != null) {
                                    found = LocaleListHolder(PlatformLocaleList(
                                        LocaleManager.LocaleServiceApi.getLocales(localeService)))
                                }
                                break
                            }
                            list = found
                        } else {
                            list = LocaleManager.requestedLocales ?: LocaleListHolder.EMPTY
                        }
                        // Stored locales are written only when the platform reports none, so a
                        // choice already made in system settings is never overwritten.
                        if (list.locales.isEmpty()) {
                            val tag = AppLocaleStorage.getSavedTag(context)
                            val localeManager = context.getSystemService("locale")
                            if (localeManager != null) {
                                LocaleManager.LocaleServiceApi.setLocales(localeManager,
                                    LocaleManager.LocaleListApi.forLanguageTags(tag))
                            }
                        }
                        // DONT_KILL_APP keeps the running process alive while the component state
                        // changes.
                        pm.setComponentEnabledSetting(svcComponent,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP)
                    }
                }
                // Set on every path, including below API 33 and when the service was already
                // enabled.
                LocaleManager.initialized = true
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val list = payload as ArrayList<View>
                Q_2.c(4, list)
            }
            2 -> QueryInterceptorDatabase.f(payload as QueryInterceptorDatabase)
            else -> {
                val fragment = payload as BrowserFragment
                val url = fragment.url
                // A missing URL or binding leaves the web view untouched without error.
                if (url != null) {
                    val binding = fragment.binding
                    if (binding != null) {
                        val webView = binding.d as EmpWebView?
                        webView?.loadUrl(url)
                    }
                }
            }
        }
    }
}
