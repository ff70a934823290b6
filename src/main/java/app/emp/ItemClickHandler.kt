/*
 * Forwards a click to the adapter's listener, passing the holder's item as read at click time and
 * the adapter's selectable flag.
 */
package app.emp

import android.view.View

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.MyEmpListItem

class ItemClickHandler(
    val adapter: EmpListAdapter,
    val holder: EmpListAdapter.EmpItemViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val item: MyEmpListItem = this.holder.empListItem
        this.adapter.empItemClickListener.onItemClick(item, adapter.selectable)
    }
}
