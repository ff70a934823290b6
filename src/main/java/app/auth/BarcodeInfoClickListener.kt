package app.auth

import android.view.View
import androidx.navigation.Navigation

class BarcodeInfoClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        // The nav controller is looked up from the clicked view itself, so the view must sit
        // inside a navigation host.
        Navigation.findNavController(view).navigate(2131361872, null, null)
    }
}
