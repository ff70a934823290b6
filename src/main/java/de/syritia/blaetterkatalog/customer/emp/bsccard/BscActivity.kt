/*
 * Shows a membership card screen, usually opened from a link whose path and query carry the
 * customer number, names and validity date. If it was not opened from the error view and the link
 * yields a customer number, onCreate also sends a membership request. The result goes on the main
 * thread to SuccessCallback or ErrorCallback, bound to this activity's lifecycle. Separately, it
 * builds the card arguments from the link or from stored card data and places BscCardFragment in
 * the nav host container. It then sets up the toolbar and loads the logo. onDestroy drops the
 * callback and binding references.
 */
package de.syritia.blaetterkatalog.customer.emp.bsccard

import android.os.Bundle
import app.api.BscMembershipMapper
import app.api.ResponseErrorConsumer
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import app.base.BaseScreenActivity
import callbacks.ErrorCallback
import callbacks.SuccessCallback
import app.binding.BscBinding
import app.datastore2.DataStorePreferences
import app.datastore2.SessionManager
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.BscMembershipBody
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.ui.listeners.SwitchClickListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.support.ErrorLauncher

open class BscActivity : BaseScreenActivity() {

    lateinit var cardFragment: BscCardFragment
    private var binding: BscBinding? = null

    private var successCallback: SuccessCallback? = null
    private var errorCallback: ErrorCallback? = null

    /**
     * Finishes at once instead of letting default handling first pop the card fragment's
     * back-stack entry.
     */
    override fun onBackPressed() {
        this.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = BscBinding.inflate(layoutInflater)
        this.binding = binding
        val view = binding.root

        setContentViewWithEdgeInsets(view)

        val scanUri = intent?.data
        // True when the screen is opened from the error view. In that case no request is sent and
        // an up arrow is shown.
        val receivedArguments = intent?.getBooleanExtra("isDisplayedFromErrorView", false) ?: false
        if (!receivedArguments) {
            val customerInfo = scanUri?.let {
                BscMembershipBody(
                    sfccCustomerNo = ErrorLauncher.extractBscValue(it.pathSegments),
                    firstName = it.getQueryParameter("firstName"),
                    lastName = it.getQueryParameter("lastName"),
                )
            }
            // No request is made without a link or when no customer number can be extracted from
            // its path.
            if (customerInfo?.sfccCustomerNo != null) {
                val successCallback = SuccessCallback(this@BscActivity, 0)
                val errorCallback = ErrorCallback(this@BscActivity, 0)
                // Kept in fields only so onDestroy can clear them.
                this@BscActivity.successCallback = successCallback
                this@BscActivity.errorCallback = errorCallback
                val sessionManager = SessionManager.getInstance()
                val service = sessionManager.service
                val authHeader = sessionManager.preferences.authHeader
                // Both subscription and disposal run on the same io scheduler.
                val io = Schedulers.io()
                (
                    service.api
                        .fetchBscMembership(" Bearer $authHeader", customerInfo)
                        .map(BscMembershipMapper)
                        .doOnError(ResponseErrorConsumer)
                        .subscribeOn(io)
                        .unsubscribeOn(io)
                        .observeOn(AndroidSchedulers.mainThread())
                ).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(successCallback, errorCallback)
            }
        }

        // Built independently of the request. It is null when there is no link at all.
        val arguments = scanUri?.let {
            val sfccCustomer = ErrorLauncher.extractBscValue(it.pathSegments)
            val firstName = it.getQueryParameter("firstName")
            val lastName = it.getQueryParameter("lastName")
            val validityDate = it.getQueryParameter("validity")
            // All four values are required. For example, a link with both names but no validity
            // query parameter falls back to the stored data below.
            if (sfccCustomer != null && firstName != null && lastName != null && validityDate != null) {
                Bundle().apply {
                    putString(DataStorePreferences.bscCustomerId.name, sfccCustomer)
                    putString(DataStorePreferences.bscFirstName.name, firstName)
                    putString(DataStorePreferences.bscLastName.name, lastName)
                    putString(DataStorePreferences.bscValidityDate.name, validityDate)
                }
            } else {
                // Without stored card access the fragment gets null arguments.
                if (DataStorePreferences.hasBscAccess) {
                    ErrorLauncher.buildExtras(DataStorePreferences)
                } else {
                    null
                }
            }
        }

        cardFragment = BscCardFragment().apply {
            this.arguments = arguments
        }

        val fragmentManager = supportFragmentManager
        with(fragmentManager.beginTransaction()) {
            replace(R.id.navHostFragment, cardFragment)
            // This back-stack entry is why onBackPressed finishes directly.
            addToBackStack(null)
            commit()
        }

        setSupportActionBar(binding.toolbar)

        binding.toolbar.setNavigationOnClickListener(
            SwitchClickListener(
                this,
                1
            )
        )

        supportActionBar?.let {
            // Up navigation is only enabled when opened from the error view. Otherwise the action
            // bar keeps its default display options.
            if (receivedArguments) {
                it.setDisplayHomeAsUpEnabled(true)
                it.setDisplayShowHomeEnabled(true)
                it.setDisplayShowTitleEnabled(false)
            }
        }

        val ivLogo = binding.logo
        val url = DataStorePreferences.getLogoImagePath()
        // An empty path skips loading, and any exception from Glide is printed rather than
        // rethrown.
        if (url.isNotEmpty()) {
            try {
                Glide.with(ivLogo)
                    .load(url)
                    .apply(RequestOptions())
                    .into(ivLogo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        window.decorView.systemUiVisibility = (
                5380
        )
    }

    override fun onDestroy() {
        // Clears the references after the lifecycle scope has ended the subscription.
        super.onDestroy()
        this.successCallback = null
        this.errorCallback = null
        this.binding = null
    }
}
