/*
 * Opens a FontTextQuery popup anchored to the clicked view and fills it from R.menu.copy_buttons.
 * Item clicks are routed to MenuItemClickListener, which is set before the popup is shown.
 */
package prileno

import android.view.View
import de.syritia.blaetterkatalog.customer.emp.R
import menus.CompatMenuInflater
import tasks.FontTextQuery

internal class MenuClickListener(private val owner: SelectPrileNoDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        val context = owner.requireContext()
        val popup = FontTextQuery(context, v)
        CompatMenuInflater(context).inflate(
            R.menu.copy_buttons,
            popup.menu
        )
        popup.onMenuItemClickListener = MenuItemClickListener(owner)
        popup.show()
    }
}
