/*
 * Handles a click by kind. Kind 0 passes the item bound to a SuggestionViewHolder to its
 * listener's onItemRemoved. Any other kind runs the stored callback, then opens MainActivity and
 * finishes the owning activity.
 */
package app.search

import android.content.Intent
import android.view.View
import app.base.BaseScreenActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity

class DelegatingClickListener(
    private val kind: Int, private val target: Any?,  // The object with the method to be executed
    private val owner: Any?
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val sListener = target as SuggestionViewHolder.SuggestionListener?
                val sviewHolder = owner as SuggestionViewHolder
                sListener?.onItemRemoved(sviewHolder.boundItem)
            }

            else -> {
                val onRemindLater = target as () -> Unit
                val activity = owner as BaseScreenActivity
                // The callback runs before the new screen is started, so its effects come first.
                onRemindLater()
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
            }
        }
    }

}
