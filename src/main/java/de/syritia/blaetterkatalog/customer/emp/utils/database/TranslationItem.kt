package de.syritia.blaetterkatalog.customer.emp.utils.database

import androidx.room.Entity

/**
 * One translated text: the value of key in one locale. The columns and their order are those
 * TranslationDB_Impl creates and validates; (key, locale) is the primary key, so storing the same
 * key and locale again replaces the row.
 */
@Entity(tableName = "translations", primaryKeys = ["key", "locale"])
data class TranslationItem(
    val updated: Long,
    val key: String,
    val value: String,
    val locale: String,
    val flags: String? = null
)
