/*
 * Holds the views of one shop row and the shop bound to it. The adapter sets shop on each bind,
 * and the click handler reads it when the row is tapped.
 */
package app.shop.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.InstanceByResponse

class ShopViewHolder(view: View, shopClickListener: ShopClickListener) : RecyclerView.ViewHolder(view) {
    var shop: InstanceByResponse? = null
    /**
     * Nullable because findViewById returns null when the layout lacks the id.
     */
    val titleView: TextView? = view.findViewById(R.id.shop_title)
    val selectedIcon: ImageView? = view.findViewById(R.id.selected_mark)

    init {
        view.setOnClickListener(ShopClickHandler(this, shopClickListener))
    }

    interface ShopClickListener {
        fun onInstanceSelected(data: InstanceByResponse)
    }
}
