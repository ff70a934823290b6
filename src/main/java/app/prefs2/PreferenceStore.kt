/*
 * Opens two app-private SharedPreferences files, caldalin_sharedPref and caldalin-preferences, at
 * construction and exposes both.
 */
package app.prefs2

import android.content.Context
import android.content.SharedPreferences

class PreferenceStore(context: Context) {
    val sharedPref: SharedPreferences = context.getSharedPreferences("caldalin_sharedPref", Context.MODE_PRIVATE)
    val preferences: SharedPreferences = context.getSharedPreferences("caldalin-preferences", Context.MODE_PRIVATE)

}
