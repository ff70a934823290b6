/*
 * Shows shops in a RecyclerView and marks the one whose locale equals the stored locale. Each bind
 * gives the row holder its shop, title and mark, and taps go through that holder's click handler
 * to shopClickListener.
 */
package app.shop.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.datastore2.DataStorePreferences
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.InstanceByResponse

class ShopListAdapter(
    private val shopClickListener: ShopViewHolder.ShopClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var shops: MutableList<InstanceByResponse>? = null
    /**
     * Read once when the adapter is built, so a later change of locale does not reach this
     * adapter.
     */
    private val locale = DataStorePreferences.getUsedLocaleOrDefault("de_DE")
    override fun getItemCount(): Int {
        // A null list counts as empty, so nothing is shown.
        return shops?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        val shop = shops?.get(index)
        val isLocale = shop?.locale == locale
        // The cast holds because onCreateViewHolder only ever makes ShopViewHolder instances.
        val shopHolder = holder as ShopViewHolder
        shopHolder.shop = shop
        if (shop != null) {
            // Falls back to name when shopTitle is null.
            shopHolder.titleView?.text = shop.shopTitle ?: shop.name
            // INVISIBLE rather than GONE keeps the mark's space reserved in the row.
            if (isLocale) shopHolder.selectedIcon?.visibility = View.VISIBLE
            else shopHolder.selectedIcon?.visibility = View.INVISIBLE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.brochures_shop_item_shop_layout, parent, false)
        return ShopViewHolder(view, shopClickListener)
    }


}
