/*
 * Looks up translated strings by key in a Room database and keeps the most recently built
 * Translator in a companion field for shared access. Building a Translator creates the shared
 * TranslationDB only if none exists yet, with destructive migration and TranslationDbCallback,
 * then takes its DAO and publishes itself as instance. translate queries the DAO with the key and
 * the current locale followed by "%", and setLocale changes the locale used by later lookups.
 */
package app.datastore2

import android.content.Context
import android.widget.TextView
import androidx.room.Room
import de.syritia.blaetterkatalog.customer.emp.utils.database.TranslationDB
import de.syritia.blaetterkatalog.customer.emp.utils.database.TranslationDao
import de.syritia.blaetterkatalog.customer.emp.utils.database.TranslationDbCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class Translator(context: Context) {

    companion object {
        /**
         * The last Translator built; Java callers read it as the field Translator.instance.
         */
        @JvmField
        var instance: Translator? = null

        /**
         * The shared Translator, or null before the first one is built.
         */
        @JvmStatic
        fun getInstance(): Translator? = instance

        /**
         * The shared Translator, built from context on first use; throws if none exists yet and
         * context is null.
         */
        @JvmStatic
        fun getInstance(context: Context?): Translator = instance
            ?: Translator(context ?: throw RuntimeException("You must pass a context to create a new instance!!"))
    }

    internal var translationDao: TranslationDao? = null
    private var locale = "de_DE"

    init {
        if (TranslationDB.instance == null) {
            TranslationDB.instance = Room.databaseBuilder(
                context,
                TranslationDB::class.java,
                "translations"
            )
                .fallbackToDestructiveMigration()
                .addCallback(TranslationDbCallback())
                .build()
        }
        translationDao = TranslationDB.instance?.getTranslationDao()
        if (translationDao == null) {
            Logger2.logBreadcrumb("Failed to create TranslationDB!")
        }
        instance = this
    }

    fun translateView(view: TextView?) {
        if (view == null) return
        view.text = translate(view.text.toString())
    }

    fun setLocale(locale: String) {
        // Rejects the call when init could not obtain a DAO from the database.
        if (translationDao == null) {
            throw RuntimeException("Translator.init() was not called")
        }
        this.locale = locale
    }

    fun translate(key: String): String {
        // runBlocking holds the calling thread while the query runs on the IO dispatcher, so a
        // call from the main thread waits for the database.
        val value: String? = runBlocking(Dispatchers.IO) {
            translationDao?.getValue(key, "${locale}%")
        }
        // A null result, including when no DAO exists, returns the key itself, so an untranslated
        // "Save" stays "Save".
        return value ?: key
    }
}
