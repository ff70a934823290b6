/*
 * Forwards a tap on a shop row to the listener, and ignores rows with no shop bound.
 */
package app.shop.ui

import android.view.View

class ShopClickHandler(private val viewHolder: ShopViewHolder, private val listener: ShopViewHolder.ShopClickListener?) : View.OnClickListener {
    override fun onClick(view: View) {
        viewHolder.shop?.let { listener?.onInstanceSelected(it) }
    }
}
