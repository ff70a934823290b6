/*
 * Runs the web shop in one web view whose lifetime follows the fragment's view. onCreateView
 * builds the binding, onViewCreated configures the web view and loads the start page, and
 * onDestroyView drops the binding, after which every method that needs the view returns early. The
 * page talks back through window.appInterface, whose cart responses trigger the basket count
 * request that feeds the activity-scoped counter. File uploads go through the chooser launcher and
 * the one pending filePathCallback.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.auth.ActivityResultHandler
import app.auth.BaseAuthFragment
import app.auth.FragmentChromeClient
import app.auth.FragmentResultCallback
import app.auth.FragmentWebViewClient
import app.auth.WebValueCallback
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2
import app.datastore2.SessionManager
import app.deeplink.NavigationRouter
import app.viewmodel.BasketCounterLiveData
import com.google.gson.JsonParser
import com.selviren.mobile.sdk.api.hybrid.KlarnaHybridSDK
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.views.EmpWebView

/**
 * The web shop: a web view on the shop's pages. It loads the URL it is given (argument
 * "startUrlKey", posted with "postContentKey" when that is set), else the shop URL from the stored
 * app data followed by the destination's "startPath". Links the page opens go through the
 * NavigationRouter first (FragmentWebViewClient).
 */
class BrowserFragment : BaseAuthFragment() {

    /** The layout's views under the names the web view clients use: c the pull-to-refresh, d the web view. */
    class BrowserBinding(val root: View, val c: SwipeRefreshLayout, val d: EmpWebView)

    /** The basket count request of the web shop's session. */
    class UserRepository(private val sessionManager: SessionManager) {
        fun basketCountRequest(fragment: BrowserFragment) {
            sessionManager.fetchBasketSize(fragment, FragmentResultCallback(fragment, 0), null)
        }
    }

    /** The state of the re-authentication the web view asked for. */
    class BasketRepository {
        var reAuth = false
        fun reAuthState(): Boolean = reAuth
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view.
     */
    var binding: BrowserBinding? = null
    var url: String = ""
    var postContent: String? = null
    /**
     * The last URL handed to loadUrl, stored before the load starts.
     */
    var currentUrl: String = ""
    var baseUrl: String = ""

    // A request under this path is the shop's checkout login: the app's login screen takes it.
    val loginScopePath: String = "checkoutAppLogin"
    val orderConfirmationPath: String = "orderconfirmation"

    var pageReady = false
    var sessionFlag = false
    val klarnaSdk = KlarnaHybridSDK()
    internal var sessionConfig: NavigationRouter? = null
    val basketRepository = BasketRepository()
    val mUserRepo by lazy { UserRepository(SessionManager.getInstance()) }
    var sharedViewModel: BasketCounterLiveData? = null
    var filePathCallback: ValueCallback<Array<Uri?>?>? = null
    var activityLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both launchers are registered in onCreate, before the fragment is started, as the
        // activity result API requires.
        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 0))
        activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onFileChooserResult(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_browser, container, false)
        binding = BrowserBinding(
            root,
            root.findViewById<SwipeRefreshLayout>(R.id.browser_swipe_refresh)!!,
            root.findViewById<EmpWebView>(R.id.browser_web_view)!!,
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initContent() {
        // Runs from onViewCreated, after onCreateView has set the binding; without a binding
        // nothing is set up.
        val binding = binding ?: return
        baseUrl = DataStorePreferences.getBaseUrl()
        sessionConfig = NavigationRouter.RouterHolder.getInstance()
        // Scoped to the activity, so this is the same counter instance that the main screen's
        // badge observes.
        sharedViewModel = ViewModelProvider(requireActivity())[BasketCounterLiveData::class.java]

        val webView = binding.d
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // With multiple windows on, a page that opens a new window goes through the chrome
        // client's onCreateWindow instead of loading in place.
        webView.settings.setSupportMultipleWindows(true)
        webView.webViewClient = FragmentWebViewClient(this)
        webView.webChromeClient = FragmentChromeClient(this)
        // The page can call only the methods of AppInterface that are marked @JavascriptInterface.
        webView.addJavascriptInterface(AppInterface(), "appInterface")
        // The shop's tracking pixel reaches the tracking SDK through its web bridge.
        webView.addJavascriptInterface(tracking.WebBridge(tracking.Tracker.SharedHolder.getInstance()), "WebtrekkAndroidWebViewCallback")
        binding.c.setOnRefreshListener { webView.reload() }

        val args = arguments
        val startUrl = args?.getString("startUrlKey")
        // A non-empty startUrlKey wins; otherwise baseUrl and startPath are joined with no
        // separator, so startPath must bring its own slash, and with neither argument the base URL
        // itself loads.
        url = if (!startUrl.isNullOrEmpty()) startUrl else baseUrl + (args?.getString("startPath") ?: "")
        postContent = args?.getString("postContentKey")
        pageReady = true
        loadUrl(url, postContent)
        updateBasketCounter()
    }

    /** Loads [url], posted with [postContent] as its form body when that is given. */
    fun loadUrl(url: String, postContent: String?) {
        // Without a view this does nothing, and currentUrl stays unchanged.
        val webView = binding?.d ?: return
        currentUrl = url
        if (postContent != null) {
            // postUrl sends a POST whose body must already be form-url-encoded; the string goes in
            // as its UTF-8 bytes.
            webView.postUrl(url, postContent.toByteArray())
        } else {
            webView.loadUrl(url)
        }
    }

    /** Asks the page for its address (WebValueCallback kind 0 keeps it when it is a shop page). */
    fun fetchCurrentUrl(reload: Boolean) {
        // The script's value comes back later on the main thread as a JSON-encoded string, so a
        // URL arrives wrapped in quotes.
        binding?.d?.evaluateJavascript("window.location.href", WebValueCallback(this, 0))
    }

    /** Hands the web view's cookies (the shop session) to the store the API client reads. */
    suspend fun syncCookies() {
        CookieManager.getInstance().flush()
    }

    fun updateBasketCounter() {
        // The request is made only while the fragment has an activity; otherwise the call does
        // nothing.
        if (isActivityAttached) {
            mUserRepo.basketCountRequest(this)
        }
    }

    /** The file chooser's result (CallbackAdapter's activity-result branch). */
    private fun onFileChooserResult(result: ActivityResult) {
        // parseResult gives null for a cancelled or empty pick, which is passed on as null; the
        // callback is answered every time and then cleared, so the page's file input is never left
        // waiting.
        val uris = WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)
        filePathCallback?.onReceiveValue(uris?.map { it }?.toTypedArray())
        filePathCallback = null
    }

    /** window.appInterface: the page posts each XHR's response URL and the service button state. */
    inner class AppInterface {
        @JavascriptInterface
        fun postMessage(message: String) {
            try {
                val json = JsonParser.parseString(message).asJsonObject
                // A missing or JSON-null responseURL becomes the empty string and matches nothing.
                val responseUrl = json.get("responseURL")?.takeIf { !it.isJsonNull }?.asString ?: ""
                val serviceButtonValue = json.get("serviceButtonValue")?.takeIf { !it.isJsonNull }?.asString
                if (serviceButtonValue != null) {
                    DataStorePreferences.writeValueBlocking(DataStorePreferences.serviceButtonVisibilityKey, serviceButtonValue)
                }
                // Matching is case-sensitive: for example, .../Cart-AddProduct matches through
                // Cart- and .../cart/update through /cart, while .../account matches neither.
                if (responseUrl.contains("/cart") || responseUrl.contains("Cart-")) {
                    binding?.d?.post { updateBasketCounter() }
                }
            } catch (e: RuntimeException) {
                Logger2.logException(e)
            }
        }
    }
}
