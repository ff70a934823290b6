/*
 * Applies the instance currently selected in the dialog's view model. It sets the translator
 * locale and persists the locale, the API URL pattern and the debug path. It then replaces the
 * session with a new SessionManager(0), reports the locale to the listener and closes the dialog.
 */
package prileno

import android.view.View
import app.datastore2.DataStorePreferences
import app.datastore2.SessionManager
import app.datastore2.Translator
import app.datastore2.UrlHelper
import shop.instance.ShopInstance
import shop.instance.instancePattern

internal class ApplyClickListener(private val owner: SelectPrileNoDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        val instance: ShopInstance = owner.viewModel.selectedInstance.value
        Translator.getInstance(owner.context).setLocale(instance.country.locale)

        DataStorePreferences.writeValueBlocking(
            DataStorePreferences.usedLocaleKey,
            instance.country.locale
        )

        UrlHelper(instance.instancePattern())

        DataStorePreferences.writeValueBlocking(
            DataStorePreferences.apiUrlKey,
            instance.instancePattern()
        )

        // A null path is stored as an empty string.
        DataStorePreferences.writeValueBlocking(
            DataStorePreferences.debugUrlPath,
            instance.path ?: ""
        )

        SessionManager.instance = SessionManager(0)

        // listener must be set by this point, or the !! throws.
        owner.listener!!.onSelected(instance.country.locale)
        owner.dismiss()
    }
}
