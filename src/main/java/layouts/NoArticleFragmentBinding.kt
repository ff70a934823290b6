/*
 * Resolves the four views under the given root in one call and throws if any id is missing, so a
 * fragment gets a complete binding or none.
 */
package layouts

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/no_article_fragment: the message, "try again", the shop button and the image. */
class NoArticleFragmentBinding private constructor(
    val root: View,
    val textView: TextView,
    val button: Button,
    val button1: Button,
    val imageView: ImageView,
) {
    companion object {
        /**
         * The argument order is the mapping: button is the try-again button and button1 the shop
         * button. Reordering these lines would swap which view each name holds.
         */
        fun bind(view: View) = NoArticleFragmentBinding(
            view,
            view.findViewById(R.id.no_article_text)!!,
            view.findViewById(R.id.no_article_try_again_button)!!,
            view.findViewById(R.id.no_article_shop_button)!!,
            view.findViewById(R.id.no_article_image)!!,
        )
    }
}
