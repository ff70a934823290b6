/*
 * Shows a full-screen error page, either an offline notice or a translated server error passed in
 * through the intent, and leaves it when connectivity returns. onCreate builds the view bindings
 * by hand, reads the intent extras, registers for network callbacks and then calls
 * updateErrorViews, which fills every text, the logo and the click listeners. The isOffline,
 * errorTitle and errorMessage fields set in onCreate are read again by updateErrorViews,
 * onBackPressed and onConnectivityChanged. The system UI state saved in onCreate is restored in
 * onDestroy, which also unregisters from NetworkMonitor.
 */
package de.syritia.blaetterkatalog.customer.emp

import android.content.res.Configuration
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import android.widget.Toolbar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import app.base.BaseScreenActivity
import errorscreen.ErrorButtonsBinding
import errorscreen.ErrorLayoutBinding
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2
import app.datastore2.NetworkMonitor
import app.datastore2.NetworkMonitor.StateCallback
import app.datastore2.Translator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.errors.ErrorRetryClickListener
import com.google.android.material.progressindicator.CircularProgressIndicator
import java.util.concurrent.ThreadLocalRandom

class ErrorActivity : BaseScreenActivity(), StateCallback {
    /**
     * Copied from the binding in onCreate; setProgressVisible only acts while this is non-null.
     */
    var progressIndicator: CircularProgressIndicator? = null
    /**
     * System UI flags captured before going immersive, written back in onDestroy.
     */
    var savedSystemUiVisibility = 0
    /**
     * Computed in onCreate but only applied in onResume, which runs after it.
     */
    var fullscreenUiFlags = 0
    var isBscActive = false
    /**
     * Recomputed from the intent in onCreate: true exactly when no errorTitleKey extra was passed.
     */
    var isOffline = true //Default state is offline
    var errorTitle: String? = null
    var errorMessage: String? = null
    /**
     * Filled by updateErrorViews in offline mode and shown as a toast on back press.
     */
    var offlineMessage: String? = ""
    /**
     * Translated error title from updateErrorViews, used for the back-press toast when not
     * offline.
     */
    var translatedTitle: String? = ""
    /**
     * When true, back press closes the screen with a result instead of showing a toast.
     */
    var isStartupError = false
    var binding: ErrorLayoutBinding? = null
    var buttonsBinding: ErrorButtonsBinding? = null

    companion object {
        @JvmField
        val UNDEFINED = 0
    }

    /**
     * Liftcylce stuff
     */
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.error_layout, null, false)
        // Each required view is looked up by ID and a missing one throws with its resource name,
        // so a layout change fails at once instead of later with a null.
        val buttonsRoot = ViewBindings.findChildViewById<View>(view, R.id.errorButtons)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.errorButtons))
        val showCardButton = ViewBindings.findChildViewById<Button>(buttonsRoot, R.id.showCardButton)
            ?: throw NullPointerException("Missing required view with ID: " + buttonsRoot.resources.getResourceName(R.id.showCardButton))
        val showCardText = ViewBindings.findChildViewById<AppCompatTextView>(buttonsRoot, R.id.showCardText)
            ?: throw NullPointerException("Missing required view with ID: " + buttonsRoot.resources.getResourceName(R.id.showCardText))
        // The nested button row is bound separately and then handed to ErrorLayoutBinding as its
        // buttons part.
        val buttons = ErrorButtonsBinding(buttonsRoot as LinearLayout, showCardButton, showCardText)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.errorContent)
        ViewBindings.findChildViewById<View>(view, R.id.errorDivider)
        val logo = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.errorLogo)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.errorLogo))
        val errorIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.errorIcon)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.errorIcon))
        val errorIconAlt = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.errorIconAlt)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.errorIconAlt))
        val updateButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.errorUpdateButton)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.errorUpdateButton))
        val indicator = ViewBindings.findChildViewById<CircularProgressIndicator>(view, R.id.errorProgress)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.errorProgress))
        ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar))
        val titleText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.errorTitle)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.errorTitle))
        val messageText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.errorMessage)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.errorMessage))
        binding = ErrorLayoutBinding(
            view,
            buttons,
            logo,
            errorIcon,
            errorIconAlt,
            updateButton,
            indicator,
            titleText,
            messageText
        )
        setContentViewWithEdgeInsets(view)
        buttonsBinding = binding?.buttons

        //determine if this is a startup error
        isStartupError =
            intent?.getBooleanExtra("startupErrorKey", false) ?: false

        //Set a random error icon
        val randomInt = ThreadLocalRandom.current().nextBoolean()
        // Only one icon is made visible here; updateErrorViews runs at the end of onCreate, picks
        // again and hides the other one.
        if (randomInt) {
            binding?.errorIcon?.visibility = View.VISIBLE
        } else {
            binding?.errorIconAlt?.visibility = View.VISIBLE
        }

        // Hide system UI for immersive experience
        savedSystemUiVisibility = window.decorView.systemUiVisibility
        supportActionBar?.hide()
        progressIndicator = binding?.progressIndicator
        fullscreenUiFlags =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        // Get Intent data
        if (intent != null) {
            // Shows the show-card buttons in updateErrorViews and makes onConnectivityChanged also
            // finish the activity started with request code 13.
            isBscActive = intent.getBooleanExtra("isBscActive", false)
            errorTitle = intent.getStringExtra("errorTitleKey")
            errorMessage =
                intent.getStringExtra("errorMessageKey")
            Logger2.logBreadcrumb(
                String.format(
                    "The error activity was started per intent with this values isBscActive %b errorTitleKey %s errorMessageKey %s",
                    isBscActive,
                    errorTitle,
                    errorMessage
                )
            )
            // Example: errorTitleKey set to a server message gives isOffline false and the
            // translated-title layout; no title gives the offline layout.
            isOffline = errorTitle == null
        }
        // Registered with this activity as the StateCallback, so onConnectivityChanged receives
        // changes until onDestroy unregisters it.
        NetworkMonitor.register(this, this)
        updateErrorViews(isOffline)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so the screen returns to immersive mode after coming back to
        // the foreground.
        window.decorView.systemUiVisibility = fullscreenUiFlags
    }

    override fun onBackPressed() {
        // Outside startup the back key does not leave; it repeats the current message as a toast.
        // On a startup error the caller receives result code 123.
        if (!isStartupError) {
            Toast.makeText(
                this,
                if (isOffline) offlineMessage else translatedTitle,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            setResult(123)
            finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The view is set again and all texts are refilled so they match the new configuration;
        // the error icon is picked again at random.
        baseContext.resources.updateConfiguration(newConfig, baseContext.resources.displayMetrics)
        setContentViewWithEdgeInsets(binding?.root)
        updateErrorViews(isOffline)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Restore the previous system UI visibility
        window.decorView.systemUiVisibility = savedSystemUiVisibility
        NetworkMonitor.unregister(this)
        binding = null
        buttonsBinding = null
    }

    /**
     * Fills the screen for the given mode. When called with false, the errorTitle field must be
     * non-null, because it is force-unwrapped for translation.
     */
    fun updateErrorViews(isOffline: Boolean) {
        // Despite its name, this is the logo image view from the binding.
        val toolbar = binding?.logo
        val errorTitle = binding?.titleText
        val errorSubTitle = binding?.messageText
        val errorUpdateButton = binding?.updateButton
        val showCardTitle = buttonsBinding?.showCardButton
        val showCardSubtitle = buttonsBinding?.showCardText

        //Set a random error icon
        val randomInt = ThreadLocalRandom.current().nextBoolean()
        if (randomInt) {
            binding?.errorIcon?.visibility = View.VISIBLE
            binding?.errorIconAlt?.visibility = View.INVISIBLE
        } else {
            binding?.errorIconAlt?.visibility = View.VISIBLE
            binding?.errorIcon?.visibility = View.INVISIBLE
        }
        val logo = DataStorePreferences.getLogoImagePath()
        // The logo is only loaded when a stored path exists; a load error is printed and the rest
        // of the screen is still filled.
        if (toolbar != null && logo.isNotEmpty()) {
            try {
                Glide.with(toolbar)
                    .load(logo).apply(RequestOptions()).into(toolbar)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val context = applicationContext
        // Reuse the shared translator if there is one, otherwise create a new one
        val translator = Translator.instance ?: run {
            if (context == null) {
                throw RuntimeException("You must pass a context to create a new instance!!")
            }
            Translator(context)
        }
        if (isOffline) {
            offlineMessage = translator.translate("You are offline")
            errorTitle?.text = offlineMessage
            errorUpdateButton?.text = translator.translate("Update")
        } else {
            // The translated title is kept in translatedTitle so the back-press toast can show it.
            translatedTitle = translator.translate(this.errorTitle!!)
            errorTitle?.text = translatedTitle
            // The subtitle is only made visible when the intent carried an error message;
            // otherwise it keeps its layout visibility.
            if (errorMessage != null) {
                val translatedMessage = translator.translate(errorMessage!!)
                errorSubTitle?.text = translatedMessage
                errorSubTitle?.visibility = View.VISIBLE
            }
            errorUpdateButton?.text = translator.translate("Try again")
        }
        showCardTitle?.text = translator.translate("Show card")
        showCardSubtitle?.text = translator.translate("Do you need your membership card?")
        // The retry listener receives the mode, so one button acts as Update when offline and Try
        // again for a server error.
        errorUpdateButton?.setOnClickListener(ErrorRetryClickListener(isOffline, this))
        // The show-card row is made visible here but never hidden again by this method.
        if (isBscActive) {
            binding?.buttons?.root?.visibility = View.VISIBLE
            showCardTitle?.setOnClickListener(app.errors.CardButtonClickListener(this, UNDEFINED))
        }
    }

    fun setProgressVisible(isVisible: Boolean) {
        // Does nothing once the activity is finishing or the indicator is missing; bringToFront
        // draws the indicator above sibling views.
        if (!isFinishing && progressIndicator != null) {
            progressIndicator!!.bringToFront()
            if (isVisible) {
                progressIndicator!!.setVisibility(View.VISIBLE)
            } else {
                progressIndicator!!.setVisibility(View.GONE)
            }
        }
    }

    override fun onConnectivityChanged(connected: Boolean) {
        // Only the switch back to online while offline closes the screen; a server error page
        // stays open when the connection changes.
        if (connected && isOffline) {
            if (isBscActive) {
                // Closes the activity this one started with request code 13 before returning
                // result code 500 to the caller.
                finishActivity(13)
            }
            setResult(500)
            finish()
        }
    }
}
