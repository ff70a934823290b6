/*
 * Navigates from the no-article screen back to the barcode scanner, finding the nav controller
 * from the clicked view.
 */
package app.auth

import android.view.View
import androidx.navigation.Navigation
import de.syritia.blaetterkatalog.customer.emp.R

class BarcodeNoArticleClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        Navigation.findNavController(view).navigate(R.id.action_barcode_noArticle_to_barcode_scanner, null, null)
    }
}
