/*
 * Builds the account settings screen: onCreateView checks that every required view exists and
 * keeps them in a binding, and onViewCreated fills that binding. onViewCreated loads the avatar
 * from a stored Gravatar URL, shows either the header or a fallback full-name text, applies a
 * custom background, translates the texts and attaches the click listeners. The binding exists
 * only between onCreateView and onDestroyView, and the code in between reads it through null
 * checks.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.auth.AddressBookClickListener
import app.auth.BaseAuthFragment
import app.datastore2.AppActions
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2 as Logger
import app.datastore2.SessionManager
import app.datastore2.Translator
import app.datastore2.UserGravatarUrlReader
import app.host.SettingsHost
import app.search.ActionClickListener
import app.ui.listeners.ActionClickListener as FocusActionClickListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import de.syritia.blaetterkatalog.customer.emp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import app.binding.FragmentAccountSettingsBinding
import app.binding.SettingsHeaderBinding
import login.ViewClickListener as IndexedClickListener
import androidx.viewbinding.ViewBindings

class AccountSettingsFragment : BaseAuthFragment() {

    /**
     * Fetched once, when the fragment is constructed.
     */
    val settingsStore: SessionManager = SessionManager.getInstance()
    /**
     * The host activity seen as a SettingsHost; it is set in onAttach.
     */
    var listener: SettingsHost? = null
    var binding: FragmentAccountSettingsBinding? = null
    /**
     * Looked up in onViewCreated from the enclosing NavHostFragment.
     */
    var navController: NavController? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a SettingsHost throws ClassCastException here, which is caught, so
        // listener keeps its previous value, null at first.
        try {
            listener = context as SettingsHost?
        } catch (e: ClassCastException) {
            Logger.enabled
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_account_settings, container, false)
        // As in the card screen, missingId names the view being looked up, so the exception
        // reports the first one that is absent.
        var missingId = R.id.accountSettingsRoot
        if ((ViewBindings.findChildViewById<View>(view, R.id.accountSettingsRoot) as ConstraintLayout?) != null) {
            missingId = R.id.accountSettingsHeader
            val headerView = ViewBindings.findChildViewById<View>(view, R.id.accountSettingsHeader)
            if (headerView != null) {
                // The included header layout gets its own binding, which is nested in the fragment
                // binding.
                val header = SettingsHeaderBinding.bind(headerView)
                missingId = R.id.accountSettingsUser
                // The root and user containers must exist but are not kept in the binding.
                if ((ViewBindings.findChildViewById<View>(view, R.id.accountSettingsUser) as ConstraintLayout?) != null) {
                    missingId = R.id.accountSettingsTitle
                    val titleText = ViewBindings.findChildViewById<View>(view, R.id.accountSettingsTitle) as MaterialTextView?
                    if (titleText != null) {
                        missingId = R.id.accountSettingsAddressBook
                        val addressBookButton = ViewBindings.findChildViewById<View>(view, R.id.accountSettingsAddressBook) as MaterialButton?
                        if (addressBookButton != null) {
                            missingId = R.id.accountSettingsAvatar
                            val avatarImage = ViewBindings.findChildViewById<View>(view, R.id.accountSettingsAvatar) as AppCompatImageView?
                            if (avatarImage != null) {
                                missingId = R.id.accountSettingsFontButton
                                val backButton = ViewBindings.findChildViewById<View>(view, R.id.accountSettingsFontButton) as ImageButton?
                                if (backButton != null) {
                                    missingId = R.id.accountSettingsFullName
                                    val fullNameText = ViewBindings.findChildViewById<View>(view, R.id.accountSettingsFullName) as TextView?
                                    if (fullNameText != null) {
                                        missingId = R.id.accountSettingsHeadline
                                        val headlineText = ViewBindings.findChildViewById<View>(view, R.id.accountSettingsHeadline) as MaterialTextView?
                                        if (headlineText != null) {
                                            missingId = R.id.accountSettingsLogout
                                            val focusActionButton = ViewBindings.findChildViewById<View>(view, R.id.accountSettingsLogout) as MaterialButton?
                                            if (focusActionButton != null) {
                                                missingId = R.id.accountSettingsUserData
                                                val actionButton = ViewBindings.findChildViewById<View>(view, R.id.accountSettingsUserData) as MaterialButton?
                                                if (actionButton != null) {
                                                    missingId = R.id.accountSettingsSecondary
                                                    val secondaryActionButton = ViewBindings.findChildViewById<View>(view, R.id.accountSettingsSecondary) as MaterialButton?
                                                    if (secondaryActionButton != null) {
                                                        // The inflated root must be a ScrollView; any other
                                                        // type throws ClassCastException even after all
                                                        // lookups succeed.
                                                        val scrollView = view as ScrollView
                                                        binding = FragmentAccountSettingsBinding(scrollView, header, titleText,
                                                                addressBookButton, avatarImage, backButton, fullNameText, headlineText,
                                                                focusActionButton, actionButton, secondaryActionButton)
                                                        return scrollView
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding views after its view is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = NavHostFragment.findNavController(this)
        // runBlocking blocks the calling thread until the IO read returns; when no value is stored
        // the default is "".
        val gravatarRawUrl = runBlocking(Dispatchers.IO) {
                UserGravatarUrlReader.read(DataStorePreferences.customerGravatarUrl, "") }
        // Loading is skipped for an empty URL or one containing "&d=blank". For example, a URL
        // ending in "?s=80&d=blank" leaves the layout's own avatar image in place.
        if (binding != null && binding!!.avatarImage != null && gravatarRawUrl.length > 0 && !gravatarRawUrl.contains("&d=blank")) {
            Glide.with(binding!!.avatarImage)
                    .load(gravatarRawUrl)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(binding!!.avatarImage)
        }
        val name_txt = if (binding != null && binding!!.header != null) binding!!.header.nameText else null
        val settings_icon_gear2 = if (binding != null && binding!!.header != null) binding!!.header.iconImage else null
        // The Boolean result picks the layout: true shows the header and hides the full-name text;
        // false hides the header and shows the full-name text filled with the unavailable
        // placeholder.
        if (AppActions.updateHeaderFont(settings_icon_gear2,
                        name_txt,
                        null)) {
            if (binding != null && binding!!.fullNameText != null) binding!!.fullNameText.visibility = View.GONE
            if (binding != null && binding!!.header != null) binding!!.header.root.visibility = View.VISIBLE
        } else {
            val user_fullname = DataStorePreferences.getUnavailableText()
            if (binding != null && binding!!.header != null) binding!!.header.root.visibility = View.GONE
            if (binding != null && binding!!.fullNameText != null) binding!!.fullNameText.text = user_fullname
            if (binding != null && binding!!.fullNameText != null) binding!!.fullNameText.visibility = View.VISIBLE
        }
        // With a custom background, the ScrollView root switches to the bordercolor drawable.
        if (DataStorePreferences.hasCustomBackground()) {
            if (binding != null && binding!!.root != null) binding!!.root.setBackgroundResource(R.drawable.bordercolor)
        }
        if (binding != null && binding!!.backButton != null) binding!!.backButton.setOnClickListener(IndexedClickListener(this, 2))
        // Same lookup as the card screen: the shared Translator, or a new one from the context,
        // which throws when there is no context.
        var mTranslator = Translator.instance
        if (mTranslator == null) {
            val ctx = context
            if (ctx != null) mTranslator = Translator(ctx) else throw RuntimeException("You must pass a context to create a new instance!!")
        }
        // Each view is translated before its listener is attached; translateView receives null
        // once the binding is gone.
        mTranslator.translateView(if (binding != null) binding!!.headlineText else null)
        mTranslator.translateView(if (binding != null) binding!!.titleText else null)
        mTranslator.translateView(if (binding != null) binding!!.actionButton else null)
        // The listeners receive this fragment and, for these two, the translator as well.
        if (binding != null && binding!!.actionButton != null) binding!!.actionButton.setOnClickListener(ActionClickListener(1, this, mTranslator))
        mTranslator.translateView(if (binding != null) binding!!.addressBookButton else null)
        if (binding != null && binding!!.addressBookButton != null) binding!!.addressBookButton.setOnClickListener(AddressBookClickListener(this, mTranslator))
        mTranslator.translateView(if (binding != null) binding!!.secondaryActionButton else null)
        // app.search.SecondaryActionClickListener is in no file of the tree (nor of the first commit): its line stays out.
        // if (binding != null && binding!!.secondaryActionButton != null) binding!!.secondaryActionButton.setOnClickListener(SecondaryActionClickListener(1, this, mTranslator))
        mTranslator.translateView(if (binding != null) binding!!.focusActionButton else null)
        if (binding != null && binding!!.focusActionButton != null) binding!!.focusActionButton.setOnClickListener(FocusActionClickListener(this, 1))
    }

    /**
     * Nothing to load here, because onViewCreated fills the whole screen.
     */
    override fun initContent() {
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
