/*
 * Places the card button into a given container and handles the result of the save flow that
 * button starts. bindView attaches a BscCardClickListener that carries the customer values, and
 * handleResult reacts only to request code 700, the code that listener puts into its fragment
 * arguments. It shows a success or failure toast, and for any result code other than OK or
 * canceled it also logs a breadcrumb with the error code.
 */
package app.startup2

import de.syritia.blaetterkatalog.customer.emp.R
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.FragmentActivity

import app.support.FragmentHooks

import app.datastore2.Logger2
import utils.Translator

class BscCardLauncher : FragmentHooks {

    /**
     * A null container leaves everything unchanged; inflating with attachToRoot false and then
     * calling addView attaches the button exactly once.
     */
    override fun bindView(activity: FragmentActivity, howItWorks: FrameLayout?, fullName: String,
                          customerNumber: String, bscValidity: String) {
        howItWorks?.let {
            val howItWorksView = LayoutInflater.from(activity).inflate(R.layout.view_bsc_card_button, it, false) as AppCompatImageButton
            howItWorksView.setOnClickListener(
                    BscCardClickListener(
                            owner = this,
                            activity,
                            customerNumber,
                            fullName,
                            bscValidity
                    )
            )
            howItWorks.addView(howItWorksView)
        }
    }

    /**
     * Translator must have an instance on every call, even for request codes other than 700,
     * because it is read before the code is checked.
     */
    override fun handleResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        val translator = Translator.instance
                ?: throw RuntimeException("You must pass a context to create a new instance!!")
        // Built up front and shown by both the canceled branch and the other-codes branch.
        val bscCardToastFail = Toast.makeText(activity, translator.translate("BSC card could not be added."), Toast.LENGTH_LONG)
        if (requestCode == 700) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val addedTranslator = Translator.instance
                            ?: throw RuntimeException("You must pass a context to create a new instance!!")
                    Toast.makeText(activity, addedTranslator.translate("BSC card was added."), Toast.LENGTH_LONG).show()
                }
                Activity.RESULT_CANCELED -> {
                    bscCardToastFail.show()
                }
                else -> {
                    bscCardToastFail.show()
                    // Gives -1 when data exists without the extra and -13 when data is null; a
                    // null intent, for example, logs errorCode -13.
                    val errorCode: Int = data?.getIntExtra("com.google.android.gms.wallet.EXTRA_ERROR_CODE", -1)
                            ?: -13 // -13 is our own code
                    val breadcrumb = "Google pay save card failed with errorCode (-13 is our own): $errorCode"
                    Logger2.logBreadcrumb(breadcrumb)
                }
            }
        }
    }

}
