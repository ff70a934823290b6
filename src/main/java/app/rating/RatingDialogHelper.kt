/*
 * Shows a rating dialog whose title is translated through the builder's context.
 */
package app.rating

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.datastore2.DataStorePreferences
import app.ui.click.CustomDialogFragment

/**
 * Shows the rating dialog: a CustomDialogFragment tagged "RatingDialog" whose content is
 * RatingFragment (which replaces it with the positive or negative dialog). Unless forced, it is
 * shown only while the rating dialog has not been displayed.
 */
object RatingDialogHelper {
    @JvmStatic
    fun show(preferences: DataStorePreferences, context: Context?, fragmentManager: FragmentManager, force: Boolean) {
        // Trace: with no context nothing shows. With force true it shows even when the displayed
        // flag is set. Otherwise it shows only while that flag is false.
        if (context == null || (!force && preferences.isAppRatingDialogDisplayed())) return
        val builder = CustomDialogFragment.Builder()
        builder.title = builder.context.translate("How do you like our app?")
        builder.contentFragment = RatingFragment()
        builder.build().show(fragmentManager, "RatingDialog")
    }
}
