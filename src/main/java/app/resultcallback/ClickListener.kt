package app.resultcallback

import android.view.View
import app.base.BaseScreenActivity
import app.datastore2.AppActions
import app.search.ProductViewHolder

/** Kind 1: a search product tile picks its product; kind 3: the forced update dialog's "Update Now" opens the store listing. */
class ClickListener(private val target: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 1) {
            val holder = target as ProductViewHolder
            holder.boundProduct?.let { holder.listener.onProductSelected(it) }
        }
        if (kind == 3) {
            AppActions.openStoreListing(target as BaseScreenActivity)
        }
    }
}
