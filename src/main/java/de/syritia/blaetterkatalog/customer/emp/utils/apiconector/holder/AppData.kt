/*
 * Top-level app data that Gson maps from capitalised JSON keys, such as Translations and
 * BaseConfig, into holder types; AccountItems in turn nests AccountSection and MyEmpListItem.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Version

import com.google.gson.annotations.SerializedName

data class AppData(
    @field:SerializedName("Translations") val translations: TranslationsHolder,
    @field:SerializedName("BaseConfig") val baseConfig: BaseConfigHolder,
    @field:SerializedName("AccountItems") val accountItems: AccountItems,
    @field:SerializedName("Version") val version: Version,
    @field:SerializedName("PushCategories") val pushCategories: List<String>
)
