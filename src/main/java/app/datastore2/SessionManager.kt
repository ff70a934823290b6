package app.datastore2

import app.table.ResponseCallback
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionManager @Inject constructor(
    private val api: ShopApiEndpoint,
    val translator: Translator

) {


    fun updatePrefs(
       listener: ResponseCallback?
    ) {
        // The response is stored by ShopResponseCallback, then passed on to the listener, which
        // may be null.
        api.getAppData(ShopResponseCallback(this, listener))
    }
}
