/*
 * bind casts the given root to ScrollView and looks up the two buttons under it, failing at once
 * if either id is absent. The public constructor also lets a caller pass views it already holds.
 */
package k8

import android.view.View
import android.widget.ImageButton
import android.widget.ScrollView
import com.google.android.material.button.MaterialButton
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/fragment_social_login: create account, and the way to the e-mail login. */
class SocialLoginBinding(val root: ScrollView, val materialButton: MaterialButton, val imageButton: ImageButton) {
    companion object {
        fun bind(view: View) = SocialLoginBinding(view as ScrollView, view.findViewById(R.id.materialButton)!!, view.findViewById(R.id.imageButton)!!)
    }
}
