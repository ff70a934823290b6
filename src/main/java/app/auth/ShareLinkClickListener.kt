/*
 * Opens the given URI in an app the user picks from a chooser, typed with the share link's MIME
 * type.
 */
package app.auth

import android.content.Intent
import android.net.Uri
import android.view.View
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import app.returns.ShareableFile as DataLink

class ShareLinkClickListener(
    val uri: Uri,
    val dataLink: DataLink,
    val fragment: BrowserFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        // Grants the chosen app read permission on the URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Data and type are set in one call because setting either one alone clears the other.
        intent.setDataAndType(uri, dataLink.mimeType)
        val activity = fragment.activity
        // No chooser is shown when the fragment is detached and activity is null.
        activity?.startActivity(Intent.createChooser(intent, null))
    }
}
