/*
 * Groups stateless helpers that screens call directly. They register a login as the push contact,
 * open the store listing, route a URL to the browser destination, restart into MainActivity with
 * the incoming intent's payload, and choose how the header shows its logo. The store and restart
 * helpers finish the calling activity, so they must be the last step of that activity's flow. The
 * header helper reads two DataStore preferences and a remote-config flag, toggles three header
 * views and reports whether text is shown.
 */
package app.datastore2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.navigation.fragment.NavHostFragment
import app.base.BaseScreenActivity
import app.push.PushSdk
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfig
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import app.launcher.ActivityLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

object AppActions {
    /**
     * Null becomes an empty string, so the receiver always finds the key present.
     */
    fun createStartUrlBundle(url: String?) = Bundle().apply {
        putString("startUrlKey", url ?: "")
    }

    /**
     * An empty login registers nothing.
     */
    fun setContactLogin(login: String) {
        login?.takeIf { it.isNotEmpty() }?.let {
            when {
                // Mobile Engage gets the contact when it is enabled, or when neither feature is
                // enabled; with only Predict enabled it is skipped.
                PushSdk.isFeatureEnabled(PushSdk.Feature.MOBILE_ENGAGE) ||
                (!PushSdk.isFeatureEnabled(PushSdk.Feature.MOBILE_ENGAGE) && !PushSdk.isFeatureEnabled(PushSdk.Feature.PREDICT)) -> {
                    val mobileEngageApi = PushSdk.getPush().mobileEngage
                    // Результат завершения не обрабатывается
                    mobileEngageApi.setContact(55214, login) { }
                }
            }

            // Predict is checked on its own, so with both features on the login goes to both APIs.
            if (PushSdk.isFeatureEnabled(PushSdk.Feature.PREDICT)) {
                val predictRestrictedApi = PushSdk.getPush().predictRestricted
                predictRestrictedApi.setContact(login)
            }
        }
    }

    fun openStoreListing(activity: BaseScreenActivity) {
        val pn = activity.packageName
        // The market scheme targets the store app; if no activity handles it, the web listing for
        // the same package id is opened instead.
        try {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pn"))
            activity.startActivity(i)
        } catch (anf: ActivityNotFoundException) {
            val i2 = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pn"))
            activity.startActivity(i2)
        }
        // Runs after either branch, so the caller always closes once a listing is started.
        activity.finish()
    }

    fun openUrlInFragment(navHostFragment: NavHostFragment, url: String, postContent: String?) {
        // Only the nav host's first child is inspected; an empty child list makes this index
        // throw.
        val existingFragment = navHostFragment.childFragmentManager.fragments[0]
        // An open browser is reused; otherwise the URL and optional POST body travel as arguments
        // to the browser destination.
        if (existingFragment is BrowserFragment) {
            existingFragment.loadUrl(url, postContent)
        } else {
            val newArgs = Bundle().apply {
                putString("startUrlKey", url)
                postContent?.let { putString("postContentKey", it) }
            }
            navHostFragment.navController.navigate(ActivityLauncher.getBrowserDestinationId(navHostFragment.navController), newArgs, null)
        }
    }

    fun startMainActivity(activity: Activity, wizardLoginButtonHit: Boolean, intent: Intent?) {
        val mimeTypes = IntentUtils2.pdfMimeTypes
        val resultIntent = Intent(activity, MainActivity::class.java).apply {
            // The extra is added only when true, so readers must treat its absence as false.
            if (wizardLoginButtonHit) {
                putExtra("wizardLoginButtonHitFlag", wizardLoginButtonHit)
            }
            // Extras, action and data of the launching intent are copied so MainActivity sees what
            // the caller was started with.
            intent?.let {
                it.extras?.let { extras -> putExtras(extras) }
                it.action?.let { action -> this.action = action }
                it.data?.let { data -> this.data = data }
            }
            putExtra("NormalStart", true)
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        activity.startActivity(resultIntent)
        activity.finish()
    }

    fun updateHeaderFont(
        headerImageView: ImageView?,
        headerTextView: TextView?,
        headerInLogoBarTxtView: AppCompatImageView?
    ): Boolean {
        // runBlocking holds the calling thread until each DataStore read finishes; a failed read
        // yields the given default.
        val logoNameSaved = runBlocking(Dispatchers.IO) {
            PreferenceReader().readValueBlocking(DataStorePreferences.empFontLogoName, "")
        }
        val flagFontLogo = runBlocking(Dispatchers.IO) {
            PreferenceReader().readValueBlocking(DataStorePreferences.empFontLogoEnabled, false)
        }
        var logoName = ""
        val isLogoNameSavedEmpty = logoNameSaved.length == 0
        var isTvText = true
        // With the remote flag off, no view is touched and false is returned.
        val isEmpFontExist = RemoteConfig.getInstance().getBoolean("empFont_featureFlag")
        if (isEmpFontExist) {
            if (!isLogoNameSavedEmpty && flagFontLogo) {
                logoName = logoNameSaved
                isTvText = true
            } else {
                val txtHeaderLogo = DataStorePreferences.headerLogoText()
                // Only texts of 1 to 8 characters qualify: "News" (4) is shown, "Newsletter" (10)
                // is not.
                if (txtHeaderLogo.toString().length in 1..8) {
                    logoName = txtHeaderLogo.toString()
                    isTvText = true
                } else {
                    isTvText = false
                }
            }
            // An empty name falls back to the logo-bar image and forces a false result, e.g. flag
            // off with a 10-character header text.
            if (logoName.toString().isEmpty() || (flagFontLogo == false && isTvText == false)) {
                headerInLogoBarTxtView?.visibility = View.VISIBLE
                headerImageView?.visibility = View.GONE
                headerTextView?.visibility = View.GONE
                isTvText = false
            } else {
                headerInLogoBarTxtView?.visibility = View.GONE
                headerImageView?.visibility = View.VISIBLE
                headerTextView?.visibility = View.VISIBLE
                headerTextView?.text = logoName
            }
            return isTvText
        }
        return isEmpFontExist
    }
}
