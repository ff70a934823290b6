/*
 * Sets up the toolbar and the barcode navigation host, then chooses the graph's start destination
 * from a stored flag. The flag is read synchronously on the IO dispatcher and, when set, is
 * cleared at once, so the scanner info dialog is the start only until that write. The same flag
 * decides how back presses are handled.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import android.view.MenuItem
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavGraph
import androidx.navigation.NavInflater
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import barcodescreen.BarcodeLayoutBinding
import app.base.BaseScreenActivity
import app.datastore2.DataStorePreferences
import de.syritia.blaetterkatalog.customer.emp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Hosts the barcode navigation graph. While the scanner info is still to be shown, the graph starts
 * with the scanner info dialog, otherwise with the barcode destination.
 */
class BarcodeActivity : BaseScreenActivity() {
    var binding: BarcodeLayoutBinding? = null
    var navHostFragment: NavHostFragment? = null
    /**
     * Holds the stored show-info flag read in onCreate; when true, a back press finishes the
     * activity instead of using the default handling.
     */
    var isBarcodeEnabled = false

    override fun onBackPressed() {
        if (isBarcodeEnabled) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.barcode_layout, null, false)
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.logo)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.logo))
        ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.nav_host_fragment)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.nav_host_fragment))
        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar))
        val layout = view as ConstraintLayout
        binding = BarcodeLayoutBinding(layout, toolbar)
        setContentViewWithEdgeInsets(layout)

        setSupportActionBar(binding?.toolbar)
        supportActionBar?.title = null
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val gph: NavInflater? = navHostFragment!!.navController.navInflater
        var navGraph: NavGraph? = null
        if (gph != null) {
            navGraph = gph.inflate(R.xml.barcode_navigation_graph)
        }
        val showInfo = DataStorePreferences.showBarcodeScannerInfo
        // runBlocking holds the main thread until the value is read. The default true means that
        // with no stored value, for example on first launch, the info dialog is the start
        // destination.
        val result = runBlocking(Dispatchers.IO) {
            DataStorePreferences.readValue(showInfo, true)
        } as Boolean?
        isBarcodeEnabled = result!!
        if (isBarcodeEnabled) {
            val booleanValue = false
            // Writing false right away means the next launch starts at the barcode destination.
            DataStorePreferences.writeValueBlocking(showInfo, booleanValue)
            navGraph?.setStartDestination(R.id.scannerInfoDialogNavDestination)
        } else {
            navGraph?.setStartDestination(R.id.barcodeNavDestination)
        }
        if (navGraph != null && navHostFragment != null) {
            // The intent extras are passed as the start destination's arguments.
            navHostFragment!!.navController
                .setGraph(navGraph, intent.extras)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
