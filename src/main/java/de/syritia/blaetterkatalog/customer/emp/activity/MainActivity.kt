/*
 * Sets up the main screen once in onCreate and then only reacts. Menu taps navigate the
 * NavController, destination changes flow back to the bottom bar, the activity-scoped basket count
 * drives the cart badge, and URL results of the scanner and the search open in the web shop. Every
 * incoming intent, the first and each later one, goes through handleDeepLink. The order list's
 * callbacks turn an order into a web shop URL or the return's QR screen, and the logout callback
 * resets the badge and the tab.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.base.BaseScreenActivity
import com.selviren.mobile.sdk.core.ui.dialog.internalbrowser.b_2
import login.ViewClickListener
import app.datastore2.AppActions
import app.datastore2.Logger2
import app.host.SettingsHost
import app.launcher.ActivityLauncher
import app.orderlist.OrderActions
import app.returns.QrDataLink
import android.util.Base64
import androidx.core.content.FileProvider
import app.datastore2.DataStorePreferences
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.Order
import java.io.File
import app.viewmodel.BasketCounterLiveData
import app.views.ProgressBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.progressindicator.CircularProgressIndicator
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import ui.navigation.NavigationUi
import ui.navigation.WeakDestinationListener
import java.lang.ref.WeakReference

/**
 * The main screen: the bottom navigation over a NavHostFragment on the main navigation graph (the
 * web shop tab, wishlist and cart), the basket badge, the search and scan buttons, and the deep
 * links (empapp://...) it is started with. AppActions.startMainActivity opens it after the start-up.
 */
class MainActivity : BaseScreenActivity(), SettingsHost, OrderActions {

    enum class ToolbarMode { LOGO_TOOLBAR, SEARCH_TOOLBAR, BREADCRUMBS_TOOLBAR }

    /** The views other classes reach through the activity. */
    class MainBinding(val root: View, val bottomNavigationView: BottomNavigationView, val scanButton: View, val searchButton: View)

    companion object {
        const val REQUEST_CODE = 1001
        /**
         * The custom result code both launchers look for; it differs from RESULT_OK (-1) and
         * RESULT_CANCELED (0), so a plain OK or a back press opens nothing.
         */
        const val RESULT_OPEN_URL = 10
    }

    /**
     * Null until onCreate builds it; showBasketCount and the logout callback skip their view work
     * while it is null.
     */
    var binding: MainBinding? = null
    /**
     * Assigned in onCreate; reading navController before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navHostFragment: NavHostFragment
    val navController: NavController
        get() = navHostFragment.navController
    var toolbarMode = ToolbarMode.LOGO_TOOLBAR
    var basketViewModel: BasketCounterLiveData? = null

    /** The barcode scanner (BarcodeActivity) and the search (SearchActivity): result 10 carries a URL for the web shop. */
    var barcodeLauncher: ActivityResultLauncher<Intent>? = null
    var searchLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both launchers are registered first, as the activity result API accepts registration
        // only before the activity is started.
        barcodeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onUrlResult(it) }
        searchLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onUrlResult(it) }

        val root = layoutInflater.inflate(R.layout.activity_main, null)
        setContentViewWithEdgeInsets(root)
        val mainBinding = MainBinding(
            root,
            root.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)!!,
            root.findViewById<View>(R.id.main_scan_button)!!,
            root.findViewById<View>(R.id.main_search_button)!!,
        )
        binding = mainBinding
        progressBinding = ProgressBinding(root.findViewById<View>(R.id.main_progress_bg)!!, root.findViewById<CircularProgressIndicator>(R.id.main_progress_circular)!!)
        // The search button: SearchActivity's result 10 comes back through searchLauncher to onUrlResult.
        mainBinding.searchButton.setOnClickListener { ActivityLauncher.launch(searchLauncher!!, Intent(this, SearchActivity::class.java)) }
        // The scan button starts BarcodeActivity through barcodeLauncher; the logo takes the shop tab back to its start.
        mainBinding.scanButton.setOnClickListener(ViewClickListener(this, 1))
        root.findViewById<View>(R.id.main_logo)!!.setOnClickListener(b_2(this, 1))

        // Found only after setContentViewWithEdgeInsets, since the NavHostFragment comes from the
        // inflated layout; a fragment of another kind at that id fails the cast.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        root.findViewById<View>(R.id.nav_host_fragment_activity_main)!!.outlineProvider = NavHostOutlineProvider(this)

        // navigation-ui is not served: the app's own NavigationUi wires the bottom bar.
        val bottomNavigationView = mainBinding.bottomNavigationView
        bottomNavigationView.setOnItemSelectedListener { item -> NavigationUi.navigateFromMenuItem(item, navController) }
        // The bar is held through a WeakReference, so the listener that the controller keeps does
        // not by itself keep the bottom bar reachable.
        navController.addOnDestinationChangedListener(WeakDestinationListener(WeakReference(bottomNavigationView), navController))

        // The basket badge follows the count the server computes for the web shop's session.
        val viewModel = ViewModelProvider(this)[BasketCounterLiveData::class.java]
        basketViewModel = viewModel
        // Observed with the activity as owner, so updates arrive only while it is started; a value
        // that is not an Int fails the cast.
        viewModel.basketCount.observe(this, FunctionObserver { count -> showBasketCount(count as Int?) })

        // Runs last in onCreate, because it reads navController.
        handleDeepLink(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLink(intent)
    }

    /** An empapp:// link opens the graph's destination with that deep link. */
    fun handleDeepLink(intent: Intent?) {
        val data: Uri = intent?.data ?: return
        // The navigation has already opened the start intent's link when it set up its graph.
        if (data.scheme == "empapp" && navController.currentDestination?.hasDeepLink(data) != true) {
            try {
                navController.navigate(data)
            } catch (e: IllegalArgumentException) {
                Logger2.logBreadcrumb("No destination for deep link $data")
                Logger2.logException(e)
            }
        }
    }

    fun showBasketCount(count: Int?) {
        val bottomNavigationView = binding?.bottomNavigationView ?: return
        // Null, zero or a negative count removes the badge; a count of 3, for example, creates the
        // cart item's badge if needed and shows 3.
        if (count != null && count > 0) {
            bottomNavigationView.getOrCreateBadge(R.id.storefront_screen).apply {
                number = count
                isVisible = true
            }
        } else {
            bottomNavigationView.removeBadge(R.id.storefront_screen)
        }
    }

    /** Result 10 of the scanner or the search: the URL in the intent's data opens in the web shop. */
    private fun onUrlResult(result: ActivityResult) {
        val url = result.data?.data?.toString()
        // Both must hold: a cancelled scan or search carries RESULT_CANCELED and is dropped, as is
        // a result of 10 with a missing or empty URI.
        if (result.resultCode == RESULT_OPEN_URL && !url.isNullOrEmpty()) {
            AppActions.openUrlInFragment(navHostFragment, url, null)
        }
    }

    /** After the account settings' logout: the shop tab again, with an empty basket. */
    override fun onLogoutResponse(response: ShopResponse<*>) {
        // The progress overlay is hidden whatever the outcome; a failed logout leaves the basket
        // count and the tab untouched.
        hideProgress()
        if (response.isSuccess) {
            basketViewModel?.updateBasketCount(0)
            // Setting selectedItemId runs the item-selected listener from onCreate, so the home
            // tab is navigated to as if it had been tapped.
            binding?.bottomNavigationView?.selectedItemId = R.id.home
        }
    }

    /** An order row of the order list: the order's page in the web shop. */
    override fun onOrderClicked(order: Order?) {
        // No order or no orderId does nothing; otherwise orderId 4711, for example, gives the
        // translated ORDER_LIST_URL followed by /4711.
        val orderId = order?.orderId ?: return
        ActivityLauncher.navigateToUrl(navController, R.id.accountReturnsFragment, app.datastore2.Translator.getInstance(this).translate("ORDER_LIST_URL") + "/" + orderId)
    }

    /** A shipped order's return action: the shop's return portal. */
    override fun onReturnActionClicked(order: Order?) {
        if (order == null) return
        // Without a stored return URL, the empty default is passed on.
        ActivityLauncher.navigateToUrl(navController, R.id.accountReturnsFragment, DataStorePreferences.getString(DataStorePreferences.retoureUrlKey, ""))
    }

    /**
     * An existing return's card: its QR code (a Base64 PNG) opens full screen, written to the cache
     * so that the screen can open and share it through the app's FileProvider.
     */
    override fun onReturnCardClicked(order: Order?) {
        // Only the first existing return is used; an order without returns opens nothing.
        val existingReturn = order?.existingReturns?.firstOrNull() ?: return
        // A malformed Base64 string makes decode throw IllegalArgumentException before any screen
        // starts.
        val qrCode = existingReturn.qrCodeData?.let { Base64.decode(it, Base64.DEFAULT) }
        val intent = Intent(this, ReturnQRCodeActivity::class.java).putExtra("qrCodeData", existingReturn)
        if (qrCode != null) {
            // mkdirs creates cache/returns first, since the write fails without the directory; a
            // second return with the same rma overwrites the earlier file.
            val file = File(File(cacheDir, "returns").apply { mkdirs() }, existingReturn.rma + ".png")
            file.writeBytes(qrCode)
            intent.putExtra("dataLink", QrDataLink(qrCode, existingReturn.rma, "image/png"))
            // The authority is the package name plus .returns and must match a FileProvider whose
            // paths cover this directory, or getUriForFile throws.
            intent.putExtra("qrCodeURI", FileProvider.getUriForFile(this, "$packageName.returns", file))
        }
        startActivity(intent)
    }
}
