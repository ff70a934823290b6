/*
 * Chooses the outline of the nav host view from MainActivity's current navigation state: the full
 * view rectangle in most cases, but an empty rectangle inside the home graph while the toolbar is
 * not in breadcrumbs mode.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import de.syritia.blaetterkatalog.customer.emp.R

class NavHostOutlineProvider(
    private val activity: MainActivity
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // Inside the home graph the outline is only shown together with the breadcrumbs toolbar
        activity.navController.currentDestination?.parent?.id?.let {
            if (it == R.id.home) {
                if (activity.toolbarMode == MainActivity.ToolbarMode.BREADCRUMBS_TOOLBAR) {
                    outline.setRect(0, 0, view.width, view.height)
                } else {
                    outline.setRect(0, 0, 0, 0)
                }
            } else {
                outline.setRect(0, 0, view.width, view.height)
            }
        } ?: kotlin.run {
            outline.setRect(0, 0, view.width, view.height)
        }
    }
}
