package app.auth

import android.view.View
import androidx.navigation.Navigation

class BarcodeNoArticleClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        Navigation.findNavController(view).navigate(2131361873, null, null)
    }
}
