/*
 * Stores a successful app data answer in the preferences, then hands the response to the next
 * callback whether it succeeded or not. Versions, base config and account items are written as
 * JSON, each write blocking until stored, then the image path; translations for the used locale
 * are updated in the background.
 */
package app.datastore2

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.AppData
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import app.callbacks.ResponseCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Callback für die API zum speichern updaten der AppPrefs
 */
class ShopResponseCallback(private val owner: SessionManager, private val nextCallback: ResponseCallback<in ShopResponse<*>>?) : ResponseCallback<Any> {

    /**
     * A non-ShopResponse argument throws ClassCastException.
     */
    override fun accept(anyResponse: Any) {
        @Suppress("UNCHECKED_CAST")
        val response = anyResponse as ShopResponse<AppData>
            if (response.isSuccess) {

                val appData = response.getData()

                val version = appData.version
                DataStorePreferences.writeValueBlocking(
                    DataStorePreferences.versions, DataStorePreferences.gson.toJson(version)
                )

                val baseConfigUpdates = appData.baseConfig
                DataStorePreferences.writeValueBlocking(
                    DataStorePreferences.baseConfigUpdates,
                    DataStorePreferences.gson.toJson(baseConfigUpdates)
                )

                val accountItems = appData.accountItems
                DataStorePreferences.writeValueBlocking(
                    DataStorePreferences.accountItems, DataStorePreferences.gson.toJson(accountItems)
                )

                val configs = appData.baseConfig.getConfigs()

                // imageFiles must not be null; the SSL image path is followed by the files value,
                // e.g. img/ and a give img/a.
                val getNavigation = "" + configs.getImagePathSsl() + configs.getImageFiles()!!
                    .value
                DataStorePreferences.writeValueBlocking(
                    DataStorePreferences.imagePath, getNavigation
                )

                val currentLocale = DataStorePreferences.getUsedLocaleOrDefault("de_DE")
                val translations = appData.translations.translations

                // Skipped when the answer has no locale translations, so nothing is passed to the
                // translator.
                if (translations != null && translations.locales != null && !translations.locales
                        .translations.isNullOrEmpty()
                ) {
                    // The task is not awaited, so nextCallback can get the response before the
                    // translations are stored.
                    CoroutineScope(
                        context = Dispatchers.IO
                    ).async {
                        UpdateTranslationsTask(
                            owner.translator, currentLocale, translations.locales.translations
                        ).execute()
                    }
                }
            }
        nextCallback?.accept(response)

    }
}
