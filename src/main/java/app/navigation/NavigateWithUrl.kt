package app.navigation

import androidx.navigation.NavController
import app.launcher.ActivityLauncher

/** Opens the destination with the URL as its start URL (ActivityLauncher.navigateToUrl). */
fun NavController.navigateWithUrl(destinationId: Int, url: String?) = ActivityLauncher.navigateToUrl(this, destinationId, url)
