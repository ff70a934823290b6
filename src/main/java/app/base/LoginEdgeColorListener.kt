/*
 * Recolors the login screen's root view each time navigation reaches a new destination, choosing a
 * color resource by the destination's label.
 */
package app.base

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.binding.LoginBinding
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity

class LoginEdgeColorListener(
    val binding: LoginBinding,
    val activity: LoginActivity
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Labels are compared as exact strings. "Login" and "Registration" get their own colors,
        // and any other label, including null, gets activity_account_edge.
        if (destination.label == "Login") {
            binding.root.setBackgroundColor(activity.getColor(R.color.applefraescolorelogin))
        } else if (destination.label == "Registration") {
            binding.root.setBackgroundColor(activity.getColor(R.color.md_white_1000))
        } else {
            binding.root.setBackgroundColor(activity.getColor(R.color.activity_account_edge))
        }

    }
}
