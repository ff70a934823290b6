/*
 * Writes one locale's translations through UpdateTranslationsTask and reads them back through the
 * Translator singleton. Keys of another locale, and keys no locale has, come back unchanged.
 * closeTheTranslations runs after each test, so the database does not stay open between tests.
 */
package app.datastore2

import app.api.closeTheTranslations
import de.syritia.blaetterkatalog.customer.emp.utils.json.LocalesTypeAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TranslatorTest {

    @After
    fun closeDatabase() = closeTheTranslations()

    @Test
    fun storedTranslationsAreReadBackForTheirLocaleOnly() {
        val locales = LocalesTypeAdapter().fromJson(
            """{"de_DE":{"Open":"Öffnen","Search":"Suche"},"fr_FR":{"Open":"Ouvrir","Basket":"Panier"}}"""
        )
        val translator = Translator.getInstance(RuntimeEnvironment.getApplication())
        // the app runs the task on Dispatchers.IO (ShopResponseCallback); Room refuses the main thread
        runBlocking(Dispatchers.IO) {
            // Only the de_DE map is handed to the task, so the fr_FR entries never reach the
            // translator.
            UpdateTranslationsTask(translator, "de_DE", locales.translations).execute()
        }
        assertEquals("Öffnen", translator.translate("Open"))
        assertEquals("Suche", translator.translate("Search"))
        // Basket exists only under fr_FR, so the key itself is returned. The next line shows the
        // same fallback for a key absent from every locale.
        assertEquals("Basket", translator.translate("Basket"))
        assertEquals("MENULINK_CONTACT", translator.translate("MENULINK_CONTACT"))
    }
}
