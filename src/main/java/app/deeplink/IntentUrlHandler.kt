package app.deeplink

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.navigation.fragment.NavHostFragment

import java.net.URISyntaxException

import app.auth.BaseAuthFragment
import app.launcher.ActivityLauncher
import app.datastore2.AppActions
import app.datastore2.Logger2

class IntentUrlHandler : LinkHandler() {
    override fun matches(incomingNavigationItem: String): Boolean {
        return incomingNavigationItem.startsWith("intent://")
    }

    override fun open(incomingNavigationItem: String?, masterFragment: BaseAuthFragment) {
        if (incomingNavigationItem == null) {
            return
        }
        try {
            // Nothing is opened when the fragment has no attached activity.
            val activity: Context? = masterFragment.activity
            if (activity != null) {
                // Bereite Intent vor
                val intent: Intent? = Intent.parseUri(incomingNavigationItem, Intent.URI_INTENT_SCHEME)
                // Nur Aktivitäten, die für Links aus dem Browser gedacht sind
                intent?.addCategory(Intent.CATEGORY_BROWSABLE)
                // Clearing the component and selector removes any explicit target from the link.
                // The intent then resolves only by its action, data and categories, including
                // BROWSABLE.
                intent?.setComponent(null)
                intent?.setSelector(null)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // Kein Programm gefunden, das Applikation öffnen kann
                    Logger2.logException(e)
                    // The fallback URL is read from the extras of the parsed intent.
                    val fallbackUrl = intent?.getStringExtra("browser_fallback_url")
                    if (fallbackUrl != null) {
                        // Es gibt einen Fallback Link, nutzen statt AppStore link
                        val bundle = AppActions.createStartUrlBundle(fallbackUrl)
                        val navController = NavHostFragment.findNavController(masterFragment)
                        navController.navigate(ActivityLauncher.webDestination(navController), bundle, null)
                    } else {
                        // Es gibt keinen Fallback, dann den App Store öffnen, falls möglich
                        val intentAppStore: Intent? = Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("market://details?id=" + intent?.getPackage()))
                        // Checking resolveActivity first means that, when no store app is
                        // installed, the link is left unopened rather than throwing.
                        if (intentAppStore?.resolveActivity(activity.packageManager) != null) {
                            activity.startActivity(intentAppStore)
                        }
                    }
                }
            }
        } catch (e: URISyntaxException) {
            // Intent.parseUri raises this when the link is malformed.
            Logger2.logException(e)
        }
    }
}
