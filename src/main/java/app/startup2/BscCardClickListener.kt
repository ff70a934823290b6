/*
 * Starts saving a loyalty card to Google Wallet when the card button is clicked. onClick builds
 * the save request from the customer number, full name and optional validity date with
 * generateBscCardWallet, sends it through the client built from the activity, and adds a fragment
 * to the platform fragment manager whose arguments carry the call id and request code 700. The
 * outcome comes back later to BscCardLauncher.handleResult, which reacts only to that same request
 * code.
 */
package app.startup2

import de.syritia.blaetterkatalog.customer.emp.R
import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity

import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.base.BaseDateTime

import u5.u_2
import u5.y_2

import app.datastore2.DataStorePreferences
import utils.Translator

/**
 * The card values are fixed at construction, so every click sends the values that were captured
 * when BscCardLauncher bound the button.
 */
class BscCardClickListener(
        val owner: BscCardLauncher,
        activity: FragmentActivity,
        val customerNumber: String,
        val fullName: String,
        val bscValidity: String,
) : View.OnClickListener {

    /**
     * Kept as a platform Activity because onClick uses its platform fragmentManager, not the
     * support one.
     */
    val activity: Activity = activity

    override fun onClick(v: View?) {
        val request = generateBscCardWallet(activity, customerNumber, fullName, bscValidity)
        val optionsBuilder = u5.m_2.a_2.a_3()
        optionsBuilder.a = 1
        val walletOptions = u5.m_2.a_2(optionsBuilder)
        val settings = com.google.android.gms.common.api.c_2.a_2.c
        val walletObjectsClient: com.google.android.gms.common.api.c_2<u5.m_2.a_2> =
                u5.n_2(activity, activity, u5.m_2.a, walletOptions, settings)
        val callBuilder = com.google.android.gms.common.api.internal.p_2.a()
        callBuilder.d = 23708
        callBuilder.a = u_2(request)
        val task = walletObjectsClient.e(1, callBuilder.a())

        // register the result callback and add the fragment that resolves the task with request code 700
        val resolveCallback = y_2()
        resolveCallback.a = y_2.f.incrementAndGet()
        y_2.e.put(resolveCallback.a, resolveCallback)
        y_2.d.postDelayed(resolveCallback, u5.c_2.a)
        task.addOnCompleteListener(resolveCallback)
        val transaction = activity.fragmentManager.beginTransaction()
        val bundle = Bundle()
        // 700 is the request code that BscCardLauncher.handleResult checks for.
        bundle.putInt("resolveCallId", resolveCallback.a)
        bundle.putInt("requestCode", 700)
        bundle.putLong("initializationElapsedRealtime", u5.c_2.b)
        val fragment: Fragment = u5.z_2(0)
        fragment.arguments = bundle
        // The tag ends with the call id, so repeated clicks add their fragments under distinct
        // tags.
        transaction.add(fragment, "com.google.android.gms.wallet.AutoResolveHelper" + resolveCallback.a)
                .commit()
    }

    /**
     * Copies the customer number into several fields, one of them behind the issuer prefix, and
     * puts the full name into another; the class id comes from a localized string resource
     * formatted with the locale.
     */
    private fun generateBscCardWallet(context: Context, customerNumber: String, fullName: String, bscValidity: String): u5.e_2 {
        val gWalletObjects = u5.h_2()
        val locale = DataStorePreferences.getUsedLocaleOrDefault("de_DE")
        // The resource string is a format pattern that receives the locale code, for example de_DE
        // when no other locale is stored.
        val messageOne = String.format(context.resources.getString(R.string.bsc_loyalty_class_name), locale)
        // Every locale gets the issuer prefix once in the class id.
        gWalletObjects.j = if (locale == "de_DE") "YOUR_ISSUER_ID." + messageOne
                else "YOUR_ISSUER_ID." + messageOne
        gWalletObjects.a = "YOUR_ISSUER_ID." + customerNumber
        gWalletObjects.k = 1
        gWalletObjects.b = customerNumber
        gWalletObjects.e = fullName
        gWalletObjects.c = "Sample Retail Ltd"
        gWalletObjects.d = "Backstage Club"
        gWalletObjects.g = "qrCode"
        gWalletObjects.h = customerNumber
        gWalletObjects.f = customerNumber

        // An empty bscValidity adds neither the Valid until text row nor a validity window.
        if (bscValidity.isNotEmpty()) {
            val date: BaseDateTime = org.joda.time.format.a_2.b().i(Locale.getDefault()).a(bscValidity)
            val barCodeInfo = ArrayList<v5.e_2>()
            val translator = Translator.instance
                    ?: throw RuntimeException("You must pass a context to create a new instance!!")
            barCodeInfo.add(v5.e_2(translator.translate("Valid until:"), bscValidity))
            gWalletObjects.t.addAll(barCodeInfo)
            var startTime: BaseDateTime = DateTime()
            val startMillis = startTime.chronology.j().a(-2, startTime.millis)
            if (startMillis != startTime.millis) {
                startTime = DateTime(startMillis, startTime.chronology)
            }
            // The window runs from the adjusted start time to the parsed validity date, both in
            // epoch milliseconds.
            gWalletObjects.m = v5.f_2(startTime.millis, date.millis)
        }

        val request = u5.e_2()
        request.a = gWalletObjects
        H4.p_2.l("CreateWalletObjectsRequest must have exactly one Wallet Object",
                (if (request.c == null) 0 else 1) + 1 + (if (request.b == null) 0 else 1) == 1)
        return request
    }
}
