/*
 * Builds the store file under the app's files directory; with name "AppDataStore" it is
 * ".preferences_pbAppDataStoredatastore".
 */
package app.datastore

import android.content.Context
import java.io.File

class DataStoreFileProvider(
    val context: Context,
    val storeHolder: DataStoreHolder,
) : () -> File {
    override fun invoke(): File {
        val name = storeHolder.name
        return File(context.applicationContext.filesDir, ".preferences_pb" + name + "datastore/")
    }
}
