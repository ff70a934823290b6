/*
 * Builds the account screen: the layout is bound by hand into nested MyEmpBinding and
 * EngageComponentFactory holders, and every other method reads them through their first, second
 * and third fields. Once the view exists, a logged-in user triggers a LoginTask with a loading
 * indicator, while anyone else gets LoginOptionsFragment in the child container through
 * showChildFragment. The stored logo is loaded into the header, and stored account sections fill
 * two lists through populateSection. Taps on their rows come back through onItemClick, which
 * routes the item's link and records tracking events. binding exists only from onCreateView to
 * onDestroyView, and the same span brackets this fragment's registration as an activity lifecycle
 * observer.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.binding.MyEmpBinding
import app.emp.EmpListAdapter as MyEmpAdapter
import app.emp.EmpItemClickListener as MyEmpItemListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.AccountItems
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.MyEmpListItem
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as LauncherContract
import app.deeplink.LinkHandler
import app.deeplink.NavigationRouter
import java.util.ArrayList
import k8.ToolbarBinding
import app.engage.factory.EngageComponentFactory
import app.auth.ActivityResultHandler
import app.auth.BaseAuthFragment
import app.auth.ErrorConsumer
import app.auth.LoginOptionsFragment
import app.auth.ResponseConsumer
import app.base.ToolbarClickListener
import app.viewmodel.BasketCounterLiveData
import app.viewmodel.SessionViewModel
import androidx.viewbinding.ViewBindings
import de.syritia.blaetterkatalog.customer.emp.R
import app.datastore2.AccountItemsHolder
import app.datastore2.DataStorePreferences
import app.datastore2.LoginTask
import app.datastore2.SessionManager
import app.datastore2.Tracker

/**
 * Acts as the row listener for both adapters, passing itself to each one in populateSection.
 */
class MyEmpFragment : BaseAuthFragment(), MyEmpItemListener, LifecycleObserver {

    /**
     * Does nothing here; the screen's content is set up in onViewCreated.
     */
    override fun initContent() {}

    var viewModel: BasketCounterLiveData? = null
    var sessionViewModel: SessionViewModel? = null
    var binding: MyEmpBinding? = null
    /**
     * Taken once when the fragment is constructed and handed to LoginTask in onViewCreated.
     */
    val apiManager: SessionManager = SessionManager.getInstance()

    /**
     * Puts fragment into the child container (the FrameLayout in binding.second), replacing any
     * fragment already there. Nothing happens while the view is unbound, for example before
     * onCreateView or after onDestroyView.
     */
    fun showChildFragment(fragment: BaseAuthFragment) {
        binding?.let {
            val fragmentManager = childFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace((it.second as FrameLayout).id, fragment, null)
            transaction.commit()
        }
    }

    /**
     * Fills one list from a section's items. When isEmpInServices is true it uses the services
     * list (binding.third.second) and adds dividers; otherwise it uses the about list
     * (binding.third.first) without dividers.
     */
    private fun populateSection(sectionTwoItems: ArrayList<MyEmpListItem>, isEmpInServices: Boolean) {
        // In the services section the voucher pool entry is removed until the app rating dialog
        // has been shown; for example, [A, voucher pool, B] becomes [A, B]. The list is cleared
        // and refilled in place, so the adapter below receives the filtered instance.
        if (isEmpInServices && !DataStorePreferences.appRatingDialogDisplayed()) {
            sectionTwoItems.filterNot {
                it.target == "shopapp://show-voucherpool"
            }.also { filtered ->
                sectionTwoItems.clear()
                sectionTwoItems.addAll(filtered)
            }
        }
        val adapter = MyEmpAdapter(sectionTwoItems, this, isEmpInServices)
        val recyclerView = if(isEmpInServices) (binding?.third as EngageComponentFactory?)?.second as RecyclerView? else (binding?.third as EngageComponentFactory?)?.first as RecyclerView?
        recyclerView?.run {
            // The list sits inside the NestedScrollView root, so its own nested scrolling is off
            // and the outer view does the scrolling.
            isNestedScrollingEnabled = false
            setAdapter(adapter)
            layoutManager = LinearLayoutManager(this@MyEmpFragment.context)
            if (isEmpInServices) {
                addItemDecoration(DividerItemDecoration(context, (layoutManager as LinearLayoutManager).orientation))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both view models are scoped to the activity, so they are shared with other fragments of
        // that activity and outlive this fragment's view.
        viewModel = ViewModelProvider(requireActivity())[BasketCounterLiveData::class.java]
        sessionViewModel = ViewModelProvider(requireActivity()).get(SessionViewModel::class.java)
        // Registered in onCreate because activity result launchers must be registered before the
        // fragment is started.
        loginLauncher = registerForActivityResult(LauncherContract(), ActivityResultHandler(this, 1))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_my_emp, container, false)
        // Bind the layout by hand; the id of the first missing view is reported
        var missingId = R.id.myEmpHeader
        // Every level keeps its own missing-id variable, set just before each lookup. For example,
        // with no logo, missingHeaderId holds R.id.logo and the throw after the header block names
        // it. On success the root binding holds the scroll view, the header holder, the child
        // container and the content holder, in that order.
        val headerView: View? = ViewBindings.findChildViewById(view, R.id.myEmpHeader)
        if (headerView != null) {
            var missingHeaderId = R.id.myEmpSettingsButton
            val headerButton: ImageButton? = ViewBindings.findChildViewById(headerView, R.id.myEmpSettingsButton)
            if (headerButton != null) {
                missingHeaderId = R.id.logo
                val logoView: AppCompatImageView? = ViewBindings.findChildViewById(headerView, R.id.logo)
                if (logoView != null) {
                    missingHeaderId = R.id.myEmpToolbar
                    val toolbarView: View? = ViewBindings.findChildViewById(headerView, R.id.myEmpToolbar)
                    if (toolbarView != null) {
                        val toolbarBinding = ToolbarBinding.bind(toolbarView)
                        val header = MyEmpBinding(headerView as LinearLayout, headerButton, logoView, toolbarBinding)
                        missingId = R.id.myEmpChildContainer
                        val fragmentContainer: FrameLayout? = ViewBindings.findChildViewById(view, R.id.myEmpChildContainer)
                        if (fragmentContainer != null) {
                            missingId = R.id.myEmpContent
                            val contentView: View? = ViewBindings.findChildViewById(view, R.id.myEmpContent)
                            if (contentView != null) {
                                var missingContentId = R.id.myEmpAboutList
                                val aboutList: RecyclerView? = ViewBindings.findChildViewById(contentView, R.id.myEmpAboutList)
                                if (aboutList != null) {
                                    missingContentId = R.id.myEmpServicesList
                                    val servicesList: RecyclerView? = ViewBindings.findChildViewById(contentView, R.id.myEmpServicesList)
                                    if (servicesList != null) {
                                        missingContentId = R.id.myEmpServicesTitle
                                        val servicesTitle: TextView? = ViewBindings.findChildViewById(contentView, R.id.myEmpServicesTitle)
                                        if (servicesTitle != null) {
                                            val content = EngageComponentFactory(contentView as ConstraintLayout, aboutList, servicesList, servicesTitle)
                                            binding = MyEmpBinding(view as NestedScrollView, header, fragmentContainer, content)
                                            return view
                                        }
                                    }
                                }
                                // Reached when one of the three content views is missing; the name
                                // is resolved through the content view's resources.
                                val resourceName = contentView.resources.getResourceName(missingContentId)
                                throw NullPointerException("Missing required view with ID: " + resourceName)
                            }
                        }
                        // Reached when the child container or the content view itself is missing.
                        val resourceName = view.resources.getResourceName(missingId)
                        throw NullPointerException("Missing required view with ID: " + resourceName)
                    }
                }
            }
            // Reached when the settings button, logo or toolbar inside the header is missing.
            val resourceName = headerView.resources.getResourceName(missingHeaderId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // Reached only when the header is missing, so missingId still holds R.id.myEmpHeader.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Undoes the addObserver call in onViewCreated, so the activity's lifecycle no longer
        // holds this fragment once its view is gone.
        this.activity?.lifecycle?.removeObserver(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A logged-in user's data is loaded (the login task, with a loading indicator) before the
        // account menu shows. Otherwise the login options fragment is placed in the container.
        if (DataStorePreferences.isLoggedIn()) {
            setLoading(true)
            val onResponse = ResponseConsumer(this, 0)
            val onError = ErrorConsumer(this)
            LoginTask(apiManager, requireActivity(), 0).dispatch(onResponse, onError)
        }
        else {
            showChildFragment(LoginOptionsFragment())
        }

        // Get a reference to the AppCompatImageView instance
        val imageView = (binding?.first as MyEmpBinding?)?.second as AppCompatImageView?

        // Load the logo image into the AppCompatImageView instance
        val imagePath = DataStorePreferences.getLogoImagePath()
        // Skipped when the stored path is empty or the logo view is not bound. An exception while
        // setting up the Glide request is only printed, and the screen stays without a logo.
        if (imagePath.isNotEmpty() && imageView != null) {
            try {
                Glide.with(imageView)
                    .load(imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .apply(RequestOptions())
                    .into(imageView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        ((binding?.first as MyEmpBinding?)?.first as ImageButton?)?.setOnClickListener(ToolbarClickListener(this, 1))
        // Paired with removeObserver in onDestroyView, so each view creation adds exactly one
        // registration.
        this.activity?.lifecycle?.addObserver(this)

        // Load the stored account sections
        val accountItemToken = DataStorePreferences.readValue(DataStorePreferences.mySectionsKey, AccountItemsHolder().type) as AccountItems? ?: AccountItems(emptyList())
        // Falls back to an empty holder when nothing is stored. Sections are shown only when there
        // are at least two: section 0 sets the title and fills the services list, and section 1
        // fills the about list. With 0 or 1 stored sections both lists stay empty, and sections
        // past index 1 are ignored.
        if(accountItemToken.accountSections.size > 1) {
            ((binding?.third as EngageComponentFactory?)?.third as TextView?)?.text = accountItemToken.accountSections[0].title
            // Each call gets a fresh ArrayList copy, because populateSection may clear and refill
            // it.
            populateSection(ArrayList<MyEmpListItem>(accountItemToken.accountSections[0].items), isEmpInServices = true)
            populateSection(ArrayList<MyEmpListItem>(accountItemToken.accountSections[1].items), isEmpInServices = false)
        }
    }

    /**
     * The adapters call this with the flag they were built with. The target handler is tried on
     * item.target first. If it does not match, the type handler is tested on item.type but still
     * opens item.target, and if neither matches nothing opens. With no router instance, neither
     * routing nor content-type tracking happens, but the navigation event below is tracked in
     * every case.
     */
    override fun onItemClick(item: MyEmpListItem, isEmpInServices: Boolean) {
        NavigationRouter.RouterHolder.getInstance()?.apply {
            Tracker.trackContentType(item.trackingKey)
            val targetHandler = handlers.targetHandler as LinkHandler
            if (targetHandler.matches(item.target)) {
                targetHandler.open(item.target, this@MyEmpFragment)
            } else {
                val typeHandler = handlers.typeHandler as LinkHandler
                if (typeHandler.matches(item.type)) {
                    typeHandler.open(item.target, this@MyEmpFragment)
                }
            }
        }
        when {
            (isEmpInServices) -> Tracker.trackEvent("Navigation", "Customerservice", item.trackingKey)
            else -> Tracker.trackEvent("Navigation", "About", item.trackingKey)
        }
    }
}
