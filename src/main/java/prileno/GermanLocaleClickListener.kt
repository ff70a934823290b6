/*
 * Uses the stored locale, or de_DE when none is stored, for the translator. It builds a UrlHelper
 * from the stored API URL, then reports the same locale to the listener and closes the dialog.
 */
package prileno

import android.view.View
import app.datastore2.DataStorePreferences
import app.datastore2.Translator
import app.datastore2.UrlHelper

internal class GermanLocaleClickListener(private val owner: SelectPrileNoDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        Translator.getInstance(owner.context).apply {
            setLocale(DataStorePreferences.getUsedLocaleOrDefault("de_DE"))
        }

        UrlHelper(DataStorePreferences.apiUrl)

        val locale : String = DataStorePreferences.getUsedLocaleOrDefault("de_DE")
        owner.listener!!.onSelected(locale)
        owner.dismiss()
    }
}
