/*
 * Shows the user's vouchers in a list fed by a CouponPool stream, with translated texts, page
 * tracking, pull-to-refresh and a detail dialog for each voucher. onViewCreated builds the pool,
 * the adapter and the view setup. Every onStart then calls loadCoupons, which subscribes to the
 * pool's stream and hands its items, errors and completion to consumer objects that receive this
 * fragment. The fragment lifecycle runs onViewCreated before onStart, so the lateinit pool is set
 * before it is read. Selecting a voucher opens a dialog whose buttons call back into the fragment.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import app.callbacks.CouponPoolCallback
import app.coupons.Coupon2
import app.coupons.CouponAdapter
import app.coupons.CouponPool
import app.coupons.CouponViewHolder
import databinding.CouponPoolBinding
import de.syritia.blaetterkatalog.customer.emp.R
import app.ui.click.CustomDialogFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import facebook.ScannerClickListener as FragmentClick
import navigation.DeepLinkArgs
import pl.droidsonroids.gif.GifDrawable
import app.auth.ActionClickListener
import app.auth.BaseAuthFragment
import app.auth.CopyCouponClickListener
import app.auth.CouponAddConsumer
import screens.CouponPoolRefreshClick
import app.auth.CouponPoolRefreshTask
import app.auth.SubscriptionStartConsumer
import app.auth.ErrorConsumer2
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2
import app.datastore2.PreferenceReader
import app.datastore2.Tracker
import app.datastore2.Translator
import io.reactivex.rxjava3.schedulers.Schedulers

class CouponPoolFragment : BaseAuthFragment(), CouponViewHolder.CouponClickListener {
    
    /**
     * Null until onCreateView binds it, so every view access goes through safe calls.
     */
    var binding: CouponPoolBinding? = null
    var couponAdapter: CouponAdapter? = null
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var inAppCouponManger: CouponPool
    /**
     * Disposed in onDestroy. After that, RxJava disposes anything added to it straight away.
     */
    val disposables = CompositeDisposable()
    /** The coupons with their details from the server, by code, as the stream delivers them. */
    val entries: MutableMap<String, Coupon2> = LinkedHashMap()
    
    /**
     * Set in onViewCreated and read by onCouponSelected for the dialog label.
     */
    var textHelper: Translator? = null
    
    /**
     * Shows the list container, which onViewCreated hides at first, and hides the recycler view.
     */
    fun showCouponList() {
        binding?.coreContainer?.listContainer?.visibility = View.VISIBLE
        binding?.couponsRecyclerView?.visibility = View.GONE
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        val root = inflater.inflate(R.layout.couponpool_layout1, container, false)
        binding = CouponPoolBinding.bind(root)
        return root
    }
    
    override fun initContent() {}
    
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }
    
    fun loadCoupons() {
        // The activity's lifecycle scopes the subscription, so nothing subscribes without an
        // attached activity.
        if (isActivityAttached) {
            val activity = activity ?: return
            // Upstream work runs on the io scheduler, and items are delivered on the main thread
            // because the consumers may touch views.
            val scheduled = inAppCouponManger.stream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
            // Disposing the subscription also tears down the upstream on the main thread.
            val unsubscribed = scheduled.unsubscribeOn(AndroidSchedulers.mainThread())
            // The consumer runs once per subscription, before any item arrives.
            val transformed = unsubscribed.doOnSubscribe(SubscriptionStartConsumer(this))
            // The subscription ends either by AutoDispose at the matching activity lifecycle event
            // or by disposables in onDestroy, whichever comes first. Each onStart adds one more
            // subscription.
            disposables.add(
                transformed
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity.lifecycle)))
                    .subscribe(
                        CouponAddConsumer(this),
                        ErrorConsumer2(this),
                        CouponPoolRefreshTask(this)
                    )
            )
        }
    }
    
    override fun onStart() {
        super.onStart()
        loadCoupons()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        
        // A deep-link Uri takes priority. Otherwise the string under "startUrlKey" in the
        // arguments is parsed.
        var newsUri = DeepLinkArgs.getUri(args)
        
        if (newsUri == null && args != null) {
            newsUri = Uri.parse(args.getString("startUrlKey", ""))
        }
        
        if (newsUri != null) {
            // The campaign value is read from the "wt_mc" query parameter, which is null when
            // absent.
            Tracker.trackPageView(newsUri, "Couponpool", newsUri.getQueryParameter("wt_mc"))
        }
        
        val context = context
        // Reuses the shared Translator instance if one exists. Otherwise it builds one from the
        // context, and a missing context throws.
        val newTranslator = Translator.instance ?: if (context == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        } else {
            Translator(context)
        }
        textHelper = newTranslator
        
        val toolbar = binding?.toolbar
        if (toolbar != null) {
            toolbar.title = newTranslator.translate(toolbar.title.toString())
        }
        
        newTranslator.translateView(binding?.emptyStateContainer?.emptyTitle)
        newTranslator.translateView(binding?.emptyStateContainer?.emptySubtitle)
        
        val contentBinding = binding?.coreContainer
        if (contentBinding != null) {
            // Fixed source strings are translated into the core empty-state views, and
            // translateView is then applied to those views as well.
            contentBinding.emptyTitle.text = newTranslator.translate("You don't have any vouchers.")
            contentBinding.emptySubtitle.text = newTranslator.translate("We always have massive bargains in our sale.")
            
            newTranslator.translateView(contentBinding.emptyTitle)
            newTranslator.translateView(contentBinding.actionButton)
            newTranslator.translateView(contentBinding.emptySubtitle)
        }
        
        val gifContainer = binding?.coreContainer
        // In the GIF library, a loop count of 0 makes the animation repeat endlessly.
        if (gifContainer != null && gifContainer.gifImageView.drawable is GifDrawable) {
            val drawable = gifContainer.gifImageView.drawable as GifDrawable
            drawable.setLoopCount(0)
        }
        
        // Stays hidden until showCouponList reveals it.
        binding?.coreContainer?.listContainer?.visibility = View.GONE
        
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding?.couponsRecyclerView?.layoutManager = layoutManager
        // Tells RecyclerView that adapter changes do not change its own size, which lets it skip
        // relayouts.
        binding?.couponsRecyclerView?.setHasFixedSize(true)
        
        this.inAppCouponManger = CouponPool(requireContext().filesDir)
        this.couponAdapter = CouponAdapter(this)
        binding?.couponsRecyclerView?.adapter = couponAdapter
        
        // Blocks the calling main thread until the DataStore read returns; the value defaults to
        // false.
        val isDemoMode = runBlocking(Dispatchers.IO) { PreferenceReader().readValueBlocking(DataStorePreferences.demoModeKey, false) }
        
        // In demo mode the empty-state view is hidden.
        if (isDemoMode) {
            binding?.emptyStateContainer?.emptyStateRoot?.visibility = View.GONE
            if ("productionGms".contains("dev")) {
                binding?.emptyStateContainer?.emptyStateRoot?.visibility = View.VISIBLE
            }
        }
        
        binding?.swipeRefreshLayout?.setColorSchemeColors(
            ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        )
        // Pull-to-refresh is handled by CouponPoolCallback bound to this fragment.
        binding?.swipeRefreshLayout?.setOnRefreshListener(
            CouponPoolCallback(this@CouponPoolFragment)
        )
        
        binding?.coreContainer?.actionButton?.setOnClickListener(
            FragmentClick(this, 2)
        )
        
        Tracker.trackPage(context, "Couponpool")
        
        binding?.emptyStateContainer?.emptyStateRoot?.setOnClickListener(CouponPoolRefreshClick())
    }
    
    /**
     * Builds a dialog that uses the translated coupon code as its title, or an empty string if the
     * code is null. The message is the "Voucher Code" label, a space, then the expiry date.
     */
    override fun onCouponSelected(coupon: Coupon2) {
        val title = textHelper?.translate("Voucher Code")
        val builder = CustomDialogFragment.Builder()
        builder.title = builder.context.translate(coupon.couponCode ?: "")
        builder.stackedButtons = true
        builder.setMessage(String.format("%s %s", *arrayOf(title, coupon.expiryDate)))
        builder.setRightButton("Copy Code", CopyCouponClickListener(coupon, this))
        builder.setLeftButton("Continue Shopping", ActionClickListener(this, 1))
        
        val dialog = builder.build()
        // show throws IllegalStateException when the fragment manager cannot commit, for example
        // after the state is saved. The error is logged and the dialog is dropped rather than
        // crashing.
        try {
            dialog.show(parentFragmentManager, null)
        } catch (e: IllegalStateException) {
            Logger2.logBreadcrumb("Failed to show couponpool popup!")
            Logger2.logException(e)
        }
    }
    
    companion object {
        const val DEFAULT_POSITION = 0
    }
}
