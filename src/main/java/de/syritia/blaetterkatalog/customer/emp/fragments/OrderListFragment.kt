/*
 * Shows the account's orders in a swipe-to-refresh list, with an empty-state panel when there are
 * none. The layout is bound by hand into a CouponPoolEmptyBinding, whose four fields hold the
 * empty-state holder, the list, the refresh layout and the toolbar. onViewCreated wires up the
 * list, the adapter, the texts and the listeners; onStart and initContent then call loadOrders.
 * loadOrders either reuses the cached orders field or requests the list from the server, with the
 * result passed to FragmentResultCallback and failures to ActionCallback. showOrders,
 * updateEmptyState and hideRefreshing switch between the list, the empty state and the refresh
 * spinner.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import app.coupons2.OrderListRefresher
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.orders.OrderListAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import io.reactivex.rxjava3.schedulers.Schedulers
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.OrderListBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.Order
import app.model.CouponListBinding
import k8.CouponPoolEmptyBinding
import app.auth.ActionCallback
import app.auth.BaseAuthFragment
import app.auth.FragmentResultCallback
import app.auth.OrdersClickListener
import app.orderlist.OrderActions
import androidx.viewbinding.ViewBindings
import app.ui.listeners.NavigationClickListener as FragmentClickListener
import app.datastore2.ApiErrorCallback
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2
import app.datastore2.SessionManager
import app.datastore2.Translator
import app.api.OrderListErrorLogger
import app.api.OrderListMapper
import de.syritia.blaetterkatalog.customer.emp.R

class OrderListFragment : BaseAuthFragment() {

    /**
     * Loads with the loading indicator; when orders are already cached, this only shows them
     * again.
     */
    override fun initContent() {
        loadOrders(false)
    }

    /**
     * Null until showOrders stores a result; while it is non-null, loadOrders makes no request.
     */
    var orders: List<Order>? = null
    var adapter: OrderListAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Set from the host context in onAttach when that context implements OrderActions, otherwise
     * left null; cleared in onDetach.
     */
    private var listener: OrderActions? = null
    var localizer: Translator? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; every reader goes through safe calls.
     */
    var binding: CouponPoolEmptyBinding? = null

    fun hideRefreshing() {
        // Touches the refresh layout only while the base class reports the UI as ready and the
        // activity as attached.
        if (isUiReady && isActivityAttached) {
            (binding?.third as SwipeRefreshLayout?)?.isRefreshing = false
        }
    }

    /** After the order list's answer: the refresh stops, and without orders the empty state shows. */
    fun updateEmptyState() {
        hideRefreshing()
        // Only turns the empty state on; a non-empty list keeps whatever visibility showOrders
        // set.
        if (orders.isNullOrEmpty()) {
            ((binding?.first as CouponListBinding?)?.scrollContainer as NestedScrollView?)?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }

    fun showOrders(newOrders: List<Order>?) {
        // Caches the result first, so later loadOrders calls reuse it instead of asking the server
        // again. Null or empty shows the empty panel and hides the list; otherwise the adapter
        // gets a mutable copy and redraws in full.
        this.orders = newOrders

        // show list
        if (newOrders.isNullOrEmpty()) {
            ((binding?.first as CouponListBinding?)?.scrollContainer as NestedScrollView?)?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
        else {
            ((binding?.first as CouponListBinding?)?.scrollContainer as NestedScrollView?)?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            adapter?.run {
                this.orders = newOrders.toMutableList()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * force only suppresses the loading indicator. It does not bypass the cache, so a request goes
     * out only while orders is null.
     */
    fun loadOrders(force: Boolean) {

        orders.let { orders ->
            if(orders == null) {
                if (!force) {
                    setLoading(true)
                }
                // A request needs the attached activity, which also scopes the subscription below.
                if (isActivityAttached) {
                    activity?.let { activity ->
                        val sessionManager = SessionManager.getInstance()
                        val onSuccess = FragmentResultCallback(this@OrderListFragment, 1)
                        val onFailure = ActionCallback(this@OrderListFragment, 0)
                        // Passes the values 1 and 20 to the request body as strings.
                        val body = OrderListBody(1.toString(), 20.toString())
                        val shopApi = sessionManager.service
                        val authHeader = " Bearer " + DataStorePreferences.getAuthToken()
                        // Errors are logged before they reach subscribe, and the mapped result is
                        // delivered on the main thread, where the callbacks can touch views.
                        val request = shopApi.api.fetchOrderList(authHeader, body)
                            .doOnError(OrderListErrorLogger)
                            .map(OrderListMapper)
                            .observeOn(AndroidSchedulers.mainThread())
                        val io = Schedulers.io()
                        // Both the subscription work and its disposal run on the IO scheduler.
                        val scheduledRequest = request.subscribeOn(io).unsubscribeOn(io)
                        // AutoDispose ends the subscription at the matching end of the activity's
                        // lifecycle, so no callback fires after that. Failures go to
                        // ApiErrorCallback, which is given the session manager and the
                        // ActionCallback.
                        scheduledRequest.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                            .subscribe(onSuccess, ApiErrorCallback(sessionManager, onFailure))
                    }
                }
            }
            else {
                // Cached orders are shown without a network call.
                showOrders(orders)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement OrderActions leaves listener null, and the adapter
            // created in onViewCreated then receives null.
            listener = context as OrderActions
        } catch (e: ClassCastException) {
            // The host does not implement OrderActions; only the logging flag is read
            Logger2.enabled
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_order_list, container, false)
        // Bind the layout by hand; the id of the first missing view is reported
        var missingId = R.id.orderAppBar
        // For example, with no list in the layout, missingId is R.id.orderList when the throw is
        // reached. The app bar is only checked for presence and is not kept in the binding.
        val appBar: AppBarLayout? = ViewBindings.findChildViewById(view, R.id.orderAppBar)
        if (appBar != null) {
            missingId = R.id.orderEmpty
            val emptyView: View? = ViewBindings.findChildViewById(view, R.id.orderEmpty)
            if (emptyView != null) {
                val emptyState = CouponListBinding.bind(emptyView)
                missingId = R.id.orderList
                val list: RecyclerView? = ViewBindings.findChildViewById(view, R.id.orderList)
                if (list != null) {
                    missingId = R.id.orderSwipeRefresh
                    val swipeRefresh: SwipeRefreshLayout? = ViewBindings.findChildViewById(view, R.id.orderSwipeRefresh)
                    if (swipeRefresh != null) {
                        missingId = R.id.toolbar
                        val toolbar: MaterialToolbar? = ViewBindings.findChildViewById(view, R.id.toolbar)
                        if (toolbar != null) {
                            // Field order that the other methods rely on: first the empty state,
                            // second the list, third the refresh layout, fourth the toolbar.
                            binding = CouponPoolEmptyBinding(view as ConstraintLayout, emptyState, list, swipeRefresh, toolbar)
                            return view
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // From here on, every method that reads the binding does nothing through it until a new
        // view is created.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onStart() {
        super.onStart()
        // Runs after onViewCreated, so the adapter and list already exist when cached orders are
        // shown again, for example on returning to the screen.
        loadOrders(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fails fast when no Translator instance exists yet; the empty-state texts and the toolbar
        // title both depend on it.
        val translator = Translator.instance ?: throw RuntimeException("You must pass a context to create a new instance!!")
        localizer = translator
        (binding?.first as CouponListBinding?)?.let { emptyState ->
            (emptyState.title as TextView).text = translator.translate("We have no order records for this account.")
            (emptyState.message as TextView).text = localizer?.translate("Take a look, you're sure to find something")
            (emptyState.button as AppCompatButton).text = localizer?.translate("Continue Shopping")
            (emptyState.scrollContainer as NestedScrollView).visibility = View.GONE //hide default as we are showing loading state. if no orders are found, show.
        }
        localizer?.run {
            val toolbar = binding?.fourth as MaterialToolbar?
            if (toolbar != null) {
                // The toolbar title set in the layout serves as the translation key.
                toolbar.title = this.translate(toolbar.title.toString())
            }
        }

        recyclerView = binding?.second as RecyclerView?
        val context = this.activity
        // The list uses a vertical linear layout and is marked fixed-size, meaning its own size
        // does not depend on the adapter's contents.
        layoutManager = LinearLayoutManager(context)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = layoutManager
        recyclerView?.setHasFixedSize(true)
        // The adapter gets its orders later, from showOrders.
        adapter = OrderListAdapter(listener, OrdersClickListener(this, 1))
        recyclerView?.adapter = adapter

        (binding?.third as SwipeRefreshLayout?)?.let {
            // After the colour is set, pull-to-refresh is handed to OrderListRefresher and the
            // empty state's button gets a FragmentClickListener.
            it.setColorSchemeColors(ContextCompat.getColor(view.context, R.color.order_refresh))
        }
        (binding?.third as SwipeRefreshLayout?)?.setOnRefreshListener(OrderListRefresher(this))
        ((binding?.first as CouponListBinding?)?.button as AppCompatButton?)?.setOnClickListener(FragmentClickListener(this, 3))
    }
}
