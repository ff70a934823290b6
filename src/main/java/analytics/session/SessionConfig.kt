/*
 * Holds the preference store, the application as a Context, and the UUID provider passed to the
 * constructor, exposing each as a read-only property.
 */
package analytics.session

import android.app.Application
import android.content.Context
import app.prefs2.PreferenceStore
import uuid.UuidProvider

class SessionConfig(
    storage: PreferenceStore,
    application: Application,
    uuidProvider: UuidProvider
) {

    val storage: PreferenceStore = storage

    val context: Context = application

    val uuidProvider: UuidProvider = uuidProvider

}
