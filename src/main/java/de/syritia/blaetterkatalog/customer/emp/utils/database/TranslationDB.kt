package de.syritia.blaetterkatalog.customer.emp.utils.database

import androidx.room.RoomDatabase

abstract class TranslationDB : RoomDatabase() {

    companion object {
        /**
         * Null until the first Translator builds the database; later Translators reuse it.
         */
        var instance : TranslationDB? = null
    }

    abstract fun getTranslationDao(): TranslationDao
}
