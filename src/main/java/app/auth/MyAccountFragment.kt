/*
 * Builds the account screen. onCreateView inflates the layout and binds its views by hand into a
 * MyAccountBinding, and onViewCreated resolves the NavController, translates the labels and
 * attaches a click listener to each button. NavigationClickListener2 and OrdersClickListener
 * receive this fragment and read its navController and translator, so navController has to be set
 * in onViewCreated before any tap can navigate. binding is set in onCreateView and cleared in
 * onDestroyView, which is why every access to it uses safe calls.
 */
package app.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import app.databinding.MyAccountBinding
import app.datastore2.DataStorePreferences
import app.datastore2.Translator
import app.ui.listeners.NavigationClickListener
import androidx.viewbinding.ViewBindings as ViewLookup
import de.syritia.blaetterkatalog.customer.emp.R

class MyAccountFragment : BaseAuthFragment() {

    /**
     * Fetched with a null context when the fragment is constructed; OrdersClickListener also reads
     * it to translate ORDER_LIST_URL.
     */
    val translator: Translator = Translator.getInstance(null)

    /**
     * Stays null until onViewCreated; the listeners use safe calls on it, so a tap before then
     * does not navigate.
     */
    var navController : NavController? = null

    var binding: MyAccountBinding? = null

    /**
     * missingId is advanced before each lookup so that, when a view is absent, the exception names
     * exactly that ID. Example: if myAccountInfoButton is missing, the chain stops at that check
     * with missingId = R.id.myAccountInfoButton and the message carries its resource name.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_my_account, container, false)
        var missingId = R.id.myAccountMoreButton
        // The more button must exist, but it is only checked and not stored in the binding.
        if ((ViewLookup.findChildViewById<View>(view, R.id.myAccountMoreButton) as MaterialButton?) != null) {
            missingId = R.id.myAccountHeaderText
            val headerText = ViewLookup.findChildViewById<View>(view, R.id.myAccountHeaderText) as MaterialTextView?
            if (headerText != null) {
                missingId = R.id.myAccountSettingsButton
                val downloadsButton = ViewLookup.findChildViewById<View>(view, R.id.myAccountSettingsButton) as MaterialButton?
                if (downloadsButton != null) {
                    // The root is cast only after the first three views are found; a root that is
                    // not a ConstraintLayout throws ClassCastException instead of the missing-view
                    // error.
                    val layout = view as ConstraintLayout
                    missingId = R.id.myAccountInfoButton
                    val infoButton = ViewLookup.findChildViewById<View>(view, R.id.myAccountInfoButton) as ImageButton?
                    if (infoButton != null) {
                        missingId = R.id.myAccountUpdateButton
                        val updateButton = ViewLookup.findChildViewById<View>(view, R.id.myAccountUpdateButton) as ImageButton?
                        if (updateButton != null) {
                            missingId = R.id.myAccountHeader
                            if ((ViewLookup.findChildViewById<View>(view, R.id.myAccountHeader) as ConstraintLayout?) != null) {
                                missingId = R.id.myAccountOrdersButton
                                val ordersButton = ViewLookup.findChildViewById<View>(view, R.id.myAccountOrdersButton) as MaterialButton?
                                if (ordersButton != null) {
                                    missingId = R.id.myAccountReturnsButton
                                    val returnsButton = ViewLookup.findChildViewById<View>(view, R.id.myAccountReturnsButton) as MaterialButton?
                                    if (returnsButton != null) {
                                        missingId = R.id.myAccountContactButton
                                        val infoSheetButton = ViewLookup.findChildViewById<View>(view, R.id.myAccountContactButton) as MaterialButton?
                                        if (infoSheetButton != null) {
                                            // The root layout fills two of the binding's
                                            // arguments.
                                            binding = MyAccountBinding(layout, headerText, downloadsButton, layout, infoButton,
                                                updateButton, ordersButton, returnsButton, infoSheetButton)
                                            return layout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns missingId into its
        // readable resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold the destroyed view hierarchy;
        // later safe calls on binding then do nothing.
        binding = null
    }

    override fun initContent() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the NavController search from the parent fragment when there is one, otherwise
        // from this fragment.
        navController = NavHostFragment.findNavController(parentFragment ?: this@MyAccountFragment)

        // The info button is shown and wired only when isShopBsc() is true; otherwise GONE removes
        // it from the layout.
        val isShopBsc = DataStorePreferences.isShopBsc()
        if (isShopBsc) {
            binding?.infoButton?.visibility = View.VISIBLE

            binding?.infoButton?.setOnClickListener(NavigationClickListener(this, 2))
        } else {
            binding?.infoButton?.visibility = View.GONE
        }

        // The update button and the red root background need both flags;
        // appUpdateDialogStartAppCounter() is not called at all when isShopBsc() is false, because
        // && short-circuits.
        if (isShopBsc && DataStorePreferences.appUpdateDialogStartAppCounter()) {
            binding?.rootLayout?.setBackgroundResource(R.drawable.settings_button_background_red)
            binding?.updateButton?.visibility = View.VISIBLE
            binding?.updateButton?.setOnClickListener(app.base.ActionClickListener(this, 1))
        } else {
            binding?.updateButton?.visibility = View.GONE
        }

        translator.translateView(binding?.returnsButton)
        // Kind 0 selects the returns branch of NavigationClickListener2.
        binding?.returnsButton?.setOnClickListener(NavigationClickListener2(this, 0))

        translator.translateView(binding?.headerText)
        translator.translateView(binding?.infoSheetButton)

        binding?.infoSheetButton?.setOnClickListener(com.selviren.mobile.sdk.core.ui.dialog.internalbrowser.b_2(this, 2))

        translator.translateView(binding?.downloadsButton)
        binding?.downloadsButton?.setOnClickListener(com.selviren.mobile.sdk.core.ui.dialog.internalbrowser.c_2(this, 1))

        translator.translateView(binding?.ordersButton)
        // Kind 0 makes OrdersClickListener cast its target to MyAccountFragment and open the order
        // list.
        binding?.ordersButton?.setOnClickListener(OrdersClickListener(this, 0))
    }

    companion object {
        const val DEFAULT_KIND = 0
    }
}
