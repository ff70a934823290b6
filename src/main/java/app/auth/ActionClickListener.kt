/*
 * Handles clicks with a single listener whose behaviour is picked by the kind number given at
 * construction. Each branch casts owner to the fragment type it expects, so pairing a kind with
 * the wrong owner throws a ClassCastException. Kind 0 hands a search URL built from the scanned
 * barcode back to the calling activity and closes it. Kind 1 opens the browser destination with a
 * translated shop link, and kind 2 shows the settings menu dialog. Any other kind swaps a login
 * child fragment into the large login screen.
 */
package app.auth

import android.view.View
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import app.datastore2.DataStorePreferences
import app.datastore2.Tracker
import de.syritia.blaetterkatalog.customer.emp.fragments.BarcodeScannerNoArticle
import de.syritia.blaetterkatalog.customer.emp.fragments.CouponPoolFragment
import app.launcher.ActivityLauncher
import app.login.LoginFragment
import app.login.LoginListener
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.R

class ActionClickListener(val owner: BaseAuthFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val barcodeScannerView = owner as BarcodeScannerNoArticle
                val barcodeValue = barcodeScannerView.barcode
                // The barcode is appended as it stands, so a barcode of 123 gives the API URL
                // followed by /search?cgid=123.
                val productSearchUrl = DataStorePreferences.getApiUrl() + "/search?cgid=" + barcodeValue
                val activity = barcodeScannerView.activity
                if (activity != null) {
                    val intent = Intent()
                    intent.setData(Uri.parse(productSearchUrl))
                    // The caller receives result code 10 with the URL as the intent data; when the
                    // fragment is detached and activity is null, the click does nothing.
                    activity.setResult(10, intent)
                    activity.finish()
                }
            }

            1 -> {
                val fragment = owner as CouponPoolFragment
                Tracker.trackEvent("Button.Couponpool", "shopping", null)
                val nav = NavHostFragment.findNavController(fragment)
                // textHelper must be set before the click or the !! throws; the translated
                // MENULINK_SHOP value becomes the browser's start URL.
                val translator = fragment.textHelper!!
                val url = translator.translate("MENULINK_SHOP")
                val bundle = Bundle()
                bundle.putString("startUrlKey", url)
                nav.navigate(ActivityLauncher.browserDestinationId(nav), bundle, null)
            }

            2 -> {
                val settings = owner as SettingsFragment
                settings.showMenuDialog()
            }

            else -> {
                val authContainer = owner as LargeLoginFragment
                val layoutBinding = authContainer.binding
                // The red alert is hidden and the blue one shown before the login child loads;
                // both steps are skipped when the binding is null.
                val redAlertBox = if (layoutBinding != null) layoutBinding.redAlertBox else null
                redAlertBox?.setVisibility(View.GONE)
                val blueAlertBox = authContainer.binding?.blueAlertBox
                blueAlertBox?.setVisibility(View.VISIBLE)
                val callback = LoginListener()
                authContainer.listener = callback
                authContainer.socialChildFragment = LoginFragment()
                val bundle = Bundle()
                bundle.putBoolean("showAllLoginOptions", true)
                // The new LoginFragment is asked to show all login options and then replaces
                // whatever sits in social_host, with no tag.
                authContainer.socialChildFragment!!.arguments = bundle
                val manager = authContainer.childFragmentManager
                val transaction = manager.beginTransaction()
                val containerId = R.id.social_host
                val childFragment = authContainer.socialChildFragment
                val tag: String? = null
                transaction.replace(containerId, childFragment!!, tag)
                // The child is placed in the container and the transaction committed.
                transaction.commit()
            }
        }
    }
}
