/*
 * Sets the translator's locale, then bulk-inserts the given items through its DAO; setLocale
 * throws before any insert if no DAO exists.
 */
package app.datastore2

import de.syritia.blaetterkatalog.customer.emp.utils.database.TranslationItem

class UpdateTranslationsTask(
    private val translator: Translator,
    private val locale: String,
    private val translationItems: List<TranslationItem>
) {

    fun execute() {
        translator.setLocale(locale)
        translator.translationDao?.insertAll(*translationItems.toTypedArray())
        Logger2.enabled
    }
}
