/*
 * Click handler that acts only for kind 1: at each click it reads the stored login flag and either
 * finishes the favourites screen or starts the login screen on top of it.
 */
package actions

import android.content.Intent
import android.view.View
import app.datastore2.DataStorePreferences
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import de.syritia.blaetterkatalog.customer.emp.activity.SearchFavoritesActivity

/**
 * Kind 1, the empty favourites' button: a logged-in user goes back to the categories, anyone else
 * to the login (LoginActivity).
 */
class ResumeClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Every other kind ignores the click; target is cast only in this branch, so for kind 1 it
        // must be a SearchFavoritesActivity.
        if (kind == 1) {
            val activity = target as SearchFavoritesActivity
            if (DataStorePreferences.isLoggedIn()) {
                activity.finish()
            } else {
                activity.startActivity(Intent(activity, LoginActivity::class.java))
            }
        }
    }
}
