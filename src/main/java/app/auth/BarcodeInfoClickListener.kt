/*
 * Navigates from the barcode information screen to the barcode scanner, finding the nav controller
 * from the clicked view.
 */
package app.auth

import android.view.View
import androidx.navigation.Navigation
import de.syritia.blaetterkatalog.customer.emp.R

class BarcodeInfoClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        Navigation.findNavController(view).navigate(R.id.action_barcode_information_to_barcode_scanner, null, null)
    }
}
