package de.syritia.blaetterkatalog.customer.emp.utils.database

import dao.TranslationDao
import androidx.room.RoomDatabase

abstract class TranslationDB : RoomDatabase() {

    companion object {
        /**
         * Must be assigned before first use; reading it earlier throws because lateinit has no
         * default.
         */
        lateinit var instance : TranslationDB
    }

    abstract fun getTranslationDao(): TranslationDao
}
