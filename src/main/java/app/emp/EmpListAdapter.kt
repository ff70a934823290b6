/*
 * Shows each MyEmpListItem's name in a TextView inflated from item_emp. onCreateViewHolder wraps
 * the view in ItemEmpBinding and gives each holder an ItemClickHandler once. onBindViewHolder
 * stores the item on the holder, so a click reports the currently bound item and the selectable
 * flag to empItemClickListener.
 */
package app.emp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.syritia.blaetterkatalog.customer.emp.R

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.MyEmpListItem

class EmpListAdapter(
    val items: List<MyEmpListItem>?,
    val empItemClickListener: EmpItemClickListener,
    val selectable: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        // A null list counts as zero rows, so nothing is ever bound.
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds only because every holder comes from onCreateViewHolder here.
        val viewHolder: EmpItemViewHolder = holder as EmpItemViewHolder
        val item : MyEmpListItem? = this.items?.get(position)
        if (item != null) {
            viewHolder.empListItem = item
            viewHolder.nameView.text = item.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View? = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_emp, parent, false)
        // This guards against inflate returning null, failing with the message "rootView".
        if (view == null) {
            throw NullPointerException("rootView")
        }
        val binding: ItemEmpBinding = ItemEmpBinding(
            view as TextView,
            view
        )
        return EmpItemViewHolder(binding)
    }

    inner class EmpItemViewHolder(binding: ItemEmpBinding) : RecyclerView.ViewHolder((binding.key as TextView)) {
        /**
         * A click before the first bind would throw UninitializedPropertyAccessException, since
         * this is lateinit.
         */
        lateinit var empListItem: MyEmpListItem
        val nameView: TextView = (binding.target as TextView)

        init {
            // The handler reads empListItem at click time, so rebinding a recycled holder needs no
            // new listener.
            this.nameView.setOnClickListener(ItemClickHandler(adapter = this@EmpListAdapter, holder = this))
        }
    }
}
