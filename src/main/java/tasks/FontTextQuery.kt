/*
 * Turns the AppCompat popup's item callback into a property. Assigning onMenuItemClickListener
 * installs a PopupMenu listener that forwards the chosen item.
 */
package tasks

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu

/**
 * The popup menu prileno's MenuClickListener opens at a view: AppCompat's PopupMenu, whose item
 * listener ([OnItemClickListener]) hears the chosen item.
 */
class FontTextQuery(context: android.content.Context, anchor: android.view.View) : PopupMenu(context, anchor) {
    var onMenuItemClickListener: OnItemClickListener? = null
        set(value) {
            field = value
            // Returns true even when value is null, so every item click counts as handled while
            // any listener has been assigned, cleared or not.
            setOnMenuItemClickListener { item -> value?.onMenuItemClick(item); true }
        }

    interface OnItemClickListener {
        fun onMenuItemClick(item: MenuItem)
    }
}
