/*
 * When invoked, writes the value 1 to the appUpdateDialogStartAppCounter preference through
 * DataStorePreferences.
 */
package app.startup2

import app.datastore2.DataStorePreferences

class ClearStateAction : () -> Unit {
    override fun invoke() {
        DataStorePreferences.writeValueBlocking(DataStorePreferences.appUpdateDialogStartAppCounter, 1)
    }
}
