package de.syritia.blaetterkatalog.customer.emp.utils.database

import androidx.room.RoomDatabase

/**
 * Added to the TranslationDB builder by Translator. The translations table starts empty and is
 * filled by UpdateTranslationsTask, so no hook needs to do anything.
 */
class TranslationDbCallback : RoomDatabase.Callback()
