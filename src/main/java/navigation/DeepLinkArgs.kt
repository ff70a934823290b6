/*
 * Reads the data URI of the intent that the navigation library stores in a destination's arguments
 * when that destination was reached by a deep link.
 */
package navigation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavController

/** The link a destination was opened with: the deep-link intent that the navigation hands on. */
object DeepLinkArgs {
    @JvmStatic
    fun getUri(args: Bundle?): Uri? {
        @Suppress("DEPRECATION")
        val intent = args?.getParcelable<Intent>(NavController.KEY_DEEP_LINK_INTENT)
        // Null arguments, no stored intent, or an intent without data all give null.
        return intent?.data
    }
}
