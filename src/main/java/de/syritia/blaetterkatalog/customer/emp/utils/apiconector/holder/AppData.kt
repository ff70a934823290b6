package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Version

import s7.b_2

/**
 * Top-level app data, and each property maps to a capitalized key.
 */
data class AppData(
    @field:b_2("Translations") val translations: TranslationsHolder,
    @field:b_2("BaseConfig") val baseConfig: BaseConfigHolder,
    @field:b_2("AccountItems") val accountItems: AccountItems,
    @field:b_2("Version") val version: Version,
    @field:b_2("PushCategories") val pushCategories: List<String>
)
