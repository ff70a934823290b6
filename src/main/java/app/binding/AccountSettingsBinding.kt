/*
 * Holders for the account settings views. Only the header has a bind function; it looks up the
 * name text and the icon under the include's root, and either missing id throws
 * NullPointerException through !!. The settings binding itself is filled by its caller.
 */
package app.binding

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import de.syritia.blaetterkatalog.customer.emp.R

/** The account settings' views (layout/fragment_account_settings). */
class FragmentAccountSettingsBinding(
    val root: ScrollView, val header: SettingsHeaderBinding, val titleText: MaterialTextView, val addressBookButton: MaterialButton,
    val avatarImage: AppCompatImageView, val backButton: ImageButton, val fullNameText: TextView, val headlineText: MaterialTextView,
    val focusActionButton: MaterialButton, val actionButton: MaterialButton, val secondaryActionButton: MaterialButton,
)

/** The account settings' header (an include): the user's logo name, or the shop's font logo. */
class SettingsHeaderBinding(val root: View, val nameText: TextView, val iconImage: ImageView) {
    companion object {
        /**
         * root is the include's own view and both lookups search under it, so the header layout
         * must contain headerText and headerImage.
         */
        fun bind(view: View) = SettingsHeaderBinding(view, view.findViewById(R.id.headerText)!!, view.findViewById(R.id.headerImage)!!)
    }
}
