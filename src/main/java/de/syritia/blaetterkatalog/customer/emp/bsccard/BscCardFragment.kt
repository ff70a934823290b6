/*
 * Shows a customer card screen: it validates the inflated layout into a binding, fills translated
 * labels, loads the card holder's data from saved state or arguments, and draws a QR image of the
 * card number. onViewCreated sets the order of work: translator, labels, reflective card provider,
 * state restore, placeholder check, then initContent. The QR bitmap is built on a background
 * thread and delivered to the main thread, and its subscription is tied to the fragment lifecycle.
 * The four card fields are shared by restoreState, initContent and onSaveInstanceState, which use
 * the same bundle keys so a restore returns what a save wrote.
 */
package de.syritia.blaetterkatalog.customer.emp.bsccard

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.auth.BaseAuthFragment
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2 as Logger
import app.datastore2.IntentUtils2 as SnackbarHelper
import app.datastore2.Translator
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.disposables.Disposable as DisposeHandle
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import de.syritia.blaetterkatalog.customer.emp.R
import app.support.FragmentHooks
import app.support.QrBitmapGenerator
import app.binding.BscCardFragmentBinding
import androidx.viewbinding.ViewBindings

class BscCardFragment : BaseAuthFragment() {

    /**
     * Created by reflection in onViewCreated; it stays null when that fails, and every use checks
     * for null first.
     */
    var cardProvider: FragmentHooks? = null
    var binding: BscCardFragmentBinding? = null
    /**
     * These four fields are filled by restoreState and written back by onSaveInstanceState under
     * the same DataStorePreferences keys.
     */
    var cardNumber: String? = ""
    var firstName: String? = ""
    var lastName: String? = ""
    var validUntil: String? = ""
    /**
     * Handle of the pending QR bitmap job; resetCardImage and onDestroyView dispose it.
     */
    var imageLoadDisposable: DisposeHandle? = null
    /**
     * Set in onViewCreated before resetCardImage reads it; calling resetCardImage any earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var translator: Translator


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.bsc_card_fragment, container, false)
        // missingId always holds the ID about to be looked up, so a failed lookup names the right
        // view. For example, if bscCardName is absent, missingId is already R.id.bscCardName when
        // the chain falls through to the throw.
        var missingId = R.id.bscCardNumber
        val cardNumberText = ViewBindings.findChildViewById<View>(view, R.id.bscCardNumber) as AppCompatTextView?
        if (cardNumberText != null) {
            missingId = R.id.bscCardName
            val nameText = ViewBindings.findChildViewById<View>(view, R.id.bscCardName) as AppCompatTextView?
            if (nameText != null) {
                missingId = R.id.bscCardValidUntil
                val validUntilText = ViewBindings.findChildViewById<View>(view, R.id.bscCardValidUntil) as AppCompatTextView?
                if (validUntilText != null) {
                    missingId = R.id.bscCardLogo
                    // The logo must exist but is not stored in the binding, and the same holds for
                    // bscCard below.
                    if ((ViewBindings.findChildViewById<View>(view, R.id.bscCardLogo) as AppCompatImageView?) != null) {
                        missingId = R.id.bscCardImage
                        val cardImage = ViewBindings.findChildViewById<View>(view, R.id.bscCardImage) as AppCompatImageView?
                        if (cardImage != null) {
                            missingId = R.id.bscCardNumberLabel
                            val cardNumberLabel = ViewBindings.findChildViewById<View>(view, R.id.bscCardNumberLabel) as AppCompatTextView?
                            if (cardNumberLabel != null) {
                                ViewBindings.findChildViewById<View>(view, R.id.errorDivider)
                                missingId = R.id.bscCardProvider
                                val providerContainer = ViewBindings.findChildViewById<View>(view, R.id.bscCardProvider) as FrameLayout?
                                if (providerContainer != null) {
                                    missingId = R.id.bscCard
                                    if ((ViewBindings.findChildViewById<View>(view, R.id.bscCard) as LinearLayout?) != null) {
                                        missingId = R.id.bscCardNameLabel
                                        val nameLabel = ViewBindings.findChildViewById<View>(view, R.id.bscCardNameLabel) as AppCompatTextView?
                                        if (nameLabel != null) {
                                            missingId = R.id.bscCardValidUntilLabel
                                            val validUntilLabel = ViewBindings.findChildViewById<View>(view, R.id.bscCardValidUntilLabel) as AppCompatTextView?
                                            if (validUntilLabel != null) {
                                                // The binding is created only when every required
                                                // view was found; it stays set until onDestroyView.
                                                binding = BscCardFragmentBinding(view, cardNumberText, nameText, validUntilText,
                                                        cardImage, cardNumberLabel, providerContainer, nameLabel, validUntilLabel)
                                                return view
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
        // getResourceName returns the full "package:type/entry" name, so the message identifies
        // the layout entry.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops any QR generation still running for the view being destroyed.
        imageLoadDisposable?.dispose()
        binding = null
    }

    /**
     * Cancels a pending QR load, clears the image and shows the empty-card drawable, then shows a
     * snackbar anchored on the card image using translator. Nothing happens to the views when
     * binding is null.
     */
    fun resetCardImage() {
        imageLoadDisposable?.dispose()
        val cardBinding: BscCardFragmentBinding? = binding
        if (cardBinding != null && cardBinding.cardImage != null) binding!!.cardImage.setImageBitmap(null)
        if (cardBinding != null && cardBinding.cardImage != null) binding!!.cardImage.setBackgroundResource(R.drawable.bsc_card_empty)
        if (cardBinding != null) SnackbarHelper.showSnackbar(cardBinding.cardImage, translator, true, null, null)
    }

    override fun initContent() {
        // IC_STRING is "%s", so the QR content is the card number text unchanged; a null number
        // would be formatted as "null".
        val bitmapGenerator = QrBitmapGenerator(String.format(IC_STRING, cardNumber))
        // Generation runs on RxJava's shared single background thread, and the result is delivered
        // on the main thread so the callback can touch views.
        val subscribed = Single.create(bitmapGenerator).subscribeOn(Schedulers.single())
        val mainScheduler = AndroidSchedulers.mainThread()
        val observed: Single<Bitmap> = subscribed.observeOn(mainScheduler)
        // AutoDispose binds the subscription to the fragment lifecycle, so it is disposed at the
        // matching lifecycle end event.
        val scopeConverter = AutoDispose.autoDisposable<Bitmap>(AndroidLifecycleScopeProvider.from(lifecycle))
        val bitmapCallback = object : Consumer<Bitmap> {
            override fun accept(result: Bitmap) {
                // The placeholder background is cleared first so it does not show behind the QR
                // bitmap.
                binding?.cardImage?.setBackgroundDrawable(null)
                binding?.cardImage?.setImageBitmap(result)
            }
        }
        // An empty card number or validity date keeps the placeholder set by resetCardImage.
        if (cardNumber?.length != 0 && validUntil?.length != 0) {
            imageLoadDisposable = observed.to(scopeConverter).subscribe(bitmapCallback, Functions.ON_ERROR_MISSING)
        }

        val nameBinding: BscCardFragmentBinding? = binding
        // "%s %s" joins the two names with a space, for example "Max" and "" give "Max " with a
        // trailing space.
        if (nameBinding != null && nameBinding.nameText != null) binding!!.nameText.text = String.format(STR_FIRSTLAST_FORMAT, firstName, lastName)
        val numberBinding: BscCardFragmentBinding? = binding
        if (numberBinding != null && numberBinding.cardNumberText != null) binding!!.cardNumberText.text = cardNumber
        // The validity text is replaced only when non-empty; otherwise the layout's text stays.
        if (!validUntil.isNullOrEmpty()) {
            val validityBinding: BscCardFragmentBinding? = binding
            if (validityBinding != null && validityBinding.validUntilText != null) binding!!.validUntilText.text = validUntil
        }
    }

    /**
     * The order matters: the translator must exist before resetCardImage, and cardProvider must be
     * set before restoreState so that restoreState can bind the provider view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx: Context? = context
        // Reuses the shared Translator when one exists, otherwise builds one from the context;
        // without a context it throws.
        var instance: Translator? = Translator.instance
        if (instance == null) {
            if (ctx == null) {
                throw RuntimeException("You must pass a context to create a new instance!!")
            }
            instance = Translator(ctx)
        }
        translator = instance
        val nameBinding: BscCardFragmentBinding? = binding
        if (nameBinding != null && nameBinding.nameLabel != null) binding!!.nameLabel.text = instance.translate("Name:")
        val numberBinding: BscCardFragmentBinding? = binding
        if (numberBinding != null && numberBinding.cardNumberLabel != null) binding!!.cardNumberLabel.text = translator.translate("Card number:")
        val validityBinding: BscCardFragmentBinding? = binding
        if (validityBinding != null && validityBinding.validUntilLabel != null) binding!!.validUntilLabel.text = translator.translate("Valid until:")
        var provider: FragmentHooks? = null
        try {
            // Loads the class named in STR_CARDPROVIDER_CLASS_NAME through its no-argument
            // constructor; any failure, including a class of the wrong type, is logged and leaves
            // provider null.
            provider = Class.forName(STR_CARDPROVIDER_CLASS_NAME).newInstance() as FragmentHooks?
        } catch (e: Exception) {
            Logger.logException(e)
        }
        cardProvider = provider
        // Saved state takes precedence over arguments, so values survive recreation.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        } else {
            restoreState(arguments)
        }
        // An empty number or validity date shows the placeholder and snackbar; initContent then
        // skips the QR job for the same condition.
        if (cardNumber?.length == 0 || validUntil?.length == 0) {
            resetCardImage()
        }
        initContent()
    }

    /**
     * With a null bundle all four fields become null; with a bundle, absent keys give "". When the
     * fragment is attached and a provider exists, the provider receives the activity, the provider
     * container, the joined full name, the number and the validity.
     */
    fun restoreState(bundle: Bundle?) {
        cardNumber = if (bundle != null) bundle.getString(DataStorePreferences.bscCustomerId.name, "") else null
        firstName = if (bundle != null) bundle.getString(DataStorePreferences.bscFirstName.name, "") else null
        lastName = if (bundle != null) bundle.getString(DataStorePreferences.bscLastName.name, "") else null
        validUntil = if (bundle != null) bundle.getString(DataStorePreferences.bscValidityDate.name, "") else null
        val fragmentActivity = activity
        if (fragmentActivity != null) {
            val full_name = String.format(STR_FIRSTLAST_FORMAT, firstName, lastName)
            if (cardProvider != null) {
                val cardBinding: BscCardFragmentBinding? = binding
                val container: FrameLayout? = if (cardBinding != null) cardBinding.providerContainer else null
                val number = cardNumber
                val validity = validUntil
                // Null values reach the provider as "" and never as null.
                cardProvider!!.bindView(fragmentActivity, container, full_name,
                        if (number == null) "" else number, if (validity == null) "" else validity)
            }
        }
    }

    /**
     * Activity results are forwarded to the card provider; they are dropped when there is no
     * provider or no activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val fragmentActivity = activity
        if (fragmentActivity != null && cardProvider != null) {
            cardProvider!!.handleResult(fragmentActivity, requestCode, resultCode, data)
        }
    }

    /**
     * The keys match restoreState, which reads them back in onViewCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(DataStorePreferences.bscCustomerId.name, cardNumber)
        outState.putString(DataStorePreferences.bscFirstName.name, firstName)
        outState.putString(DataStorePreferences.bscLastName.name, lastName)
        outState.putString(DataStorePreferences.bscValidityDate.name, validUntil)
    }

    /**
     * For landscape or portrait, detaching and reattaching this fragment rebuilds its view, so
     * onCreateView and onViewCreated run again; any exception from the transaction is only
     * printed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_PORTRAIT -> try {
                val frgmt = parentFragmentManager
                val ft = frgmt.beginTransaction()
                ft.detach(this)
                ft.attach(this)
                ft.commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    companion object {
        private const val IC_STRING = "%s"
        private const val STR_FIRSTLAST_FORMAT = "%s %s"
        /**
         * This is read by Class.forName in onViewCreated.
         */
        private const val STR_CARDPROVIDER_CLASS_NAME = "t8.c"
    }

}
