/*
 * Receives activity results and routes them by kind. Kind 0 expects a BrowserFragment owner and
 * reacts to checkout results, and any other kind expects a MyEmpFragment owner and refreshes it
 * after registration. Result codes not handled are ignored.
 */
package app.auth

import app.datastore2.Translator
import androidx.activity.result.ActivityResult as a_2
import androidx.activity.result.ActivityResultCallback
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment

class ActivityResultHandler(
    val owner: BaseAuthFragment,
    val kind: Int
) : ActivityResultCallback<a_2> {
    override fun onActivityResult(it: a_2) {
        when (kind) {
            0 -> onCheckoutActionResult(it)
            else -> onAfterRegistration(it)
        }
    }

    // Result code 7 starts the checkout, 8 reloads the current page
    private fun onCheckoutActionResult(input: Any?) {
        val nav = owner as BrowserFragment
        val result = input as a_2
        if (result.resultCode == 7) {
            val intent = result.data
            if (intent != null) {
                // displayGuestLogin defaults to false, so a result without that extra posts
                // step=init&guest=false; the body is kept on the fragment as postContent.
                nav.postContent = String.format("step=init&guest=%s", intent.getBooleanExtra("displayGuestLogin", false))
                nav.loadUrl(Translator.getInstance(nav.context).translate("LINK_CHECKOUT"), nav.postContent)
                // Returning here stops a code-7 result from reaching the reload check; a code-7
                // result without a data intent does nothing.
                return
            }
        }
        if (result.resultCode == 8) {
            nav.fetchCurrentUrl(false)
        }
    }

    // Result code 9 rebuilds this fragment with two transactions
    private fun onAfterRegistration(activity: Any?) {
        val fragment = owner as MyEmpFragment
        val result = activity as a_2
        if (result.resultCode == 9) {
            // Detaching and re-attaching in two separate commits makes the fragment manager tear
            // down and rebuild the fragment's view.
            val firstTransaction = fragment.parentFragmentManager.beginTransaction()
            firstTransaction.detach(fragment)
            firstTransaction.commit()
            val secondTransaction = fragment.parentFragmentManager.beginTransaction()
            secondTransaction.attach(fragment)
            secondTransaction.show(fragment)
            secondTransaction.commit()
        }
    }
}
