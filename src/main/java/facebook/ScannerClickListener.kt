/*
 * Routes clicks from several screens through one listener: kind picks the action and the type that
 * target is cast to. Kind 0 cancels a FontTextQuery, 1 toggles the barcode scanner's torch, 2
 * opens the shop's sale search from the coupon pool, and any other value opens account creation
 * from social login. The target must match its kind, or the cast throws ClassCastException. Kinds
 * 2 and above log a Tracker event before they navigate.
 */
package facebook

import android.hardware.Camera
import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.BarcodeScannerFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.CouponPoolFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.SocialLoginFragment
import app.datastore2.Tracker
import app.launcher.ActivityLauncher
import scanner.CameraCapabilities

class ScannerClickListener(val target: View.OnCreateContextMenuListener, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val b = target as FontTextQuery
                b.cancel()
            }
            1 -> {
                val b = target as BarcodeScannerFragment
                // The view's selected state flips on each click, whether or not a camera handle or
                // flash is found.
                v!!.isSelected = !v.isSelected
                val handle = b.scannerView?.handle
                handle?.let { h ->
                    if (CameraCapabilities.hasFlash(h.camera)) {
                        val parameters = h.camera.parameters
                        // Torch mode turns the flash off; any other mode turns the torch on.
                        if (parameters.flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                            parameters.flashMode = Camera.Parameters.FLASH_MODE_OFF
                        } else {
                            parameters.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                        }
                        // Changed parameters take effect only once they are written back to the
                        // camera.
                        h.camera.parameters = parameters
                    }
                }
            }
            2 -> {
                val b = target as CouponPoolFragment
                Tracker.trackEvent("Button.Couponpool", "shoppingWithoutCode", null)
                val navController: NavController = NavHostFragment.findNavController(b)
                // The start URL is the translated MENULINK_SHOP link with "search/?cgid=sale"
                // appended; textHelper must not be null.
                val startUrl: String = b.textHelper!!.translate("MENULINK_SHOP") + "search/?cgid=sale"
                val bundle = Bundle()
                bundle.putString("startUrlKey", startUrl)
                // ActivityLauncher.resolveDestination picks the destination, and the URL travels
                // in the bundle under startUrlKey.
                navController.navigate(ActivityLauncher.resolveDestination(navController), bundle, null)
            }
            else -> {
                // The event is tracked even when navController is null and no navigation happens.
                val b = target as SocialLoginFragment
                Tracker.trackEvent("Button.Login", "switchToCreateAccount", null)
                b.navController?.navigate(R.id.create_account_fragment, null, null)
            }
        }
    }
}
