/*
 * Forwards the id of a clicked popup menu item to the dialog's view model.
 */
package prileno

import android.view.MenuItem
import tasks.FontTextQuery

internal class MenuItemClickListener(private val owner: SelectPrileNoDialog) : FontTextQuery.OnItemClickListener {

    override fun onMenuItemClick(item: MenuItem) {
        owner.viewModel.onMenuItemSelected(item.itemId)
    }
}
