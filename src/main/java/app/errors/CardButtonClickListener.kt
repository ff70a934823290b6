/*
 * Handles a click in one of two modes chosen by the action code. Code 0 treats the target as an
 * ErrorActivity and opens BscActivity with a URL built from the stored card data. Any other code
 * treats the target as a CookieSettingsFragment and opens its first privacy link. Each branch
 * casts the target without a check, so a target whose type does not match the code throws
 * ClassCastException.
 */
package app.errors

import android.content.Intent
import android.net.Uri
import android.view.View
import app.datastore2.BscCustomerIdReader
import app.datastore2.BscLastNameReader
import app.datastore2.BscValidityDateReader
import app.datastore2.DataStorePreferences
import app.datastore2.IntentUtils2
import app.auth.CookieSettingsFragment
import de.syritia.blaetterkatalog.customer.emp.ErrorActivity
import de.syritia.blaetterkatalog.customer.emp.bsccard.BscActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class CardButtonClickListener(
        private val target: Any,
        private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when(action){
            0 -> {
                (target as ErrorActivity).apply {
                    val intent = Intent(this, BscActivity::class.java)
                    intent.action = Intent.ACTION_VIEW
                    // stored card values are read from the data store, empty if missing
                    val uri = Uri.parse(DataStorePreferences.getApiUrl())
                            .buildUpon()
                            .appendPath("bsc")
                            .appendPath("user")
                            .appendPath(runBlocking(Dispatchers.IO) {
                                // Each runBlocking call blocks the clicking thread until the
                                // reader finishes on the IO dispatcher, so the builder receives a
                                // plain String and the three reads run one after another.
                                BscCustomerIdReader(
                                        DataStorePreferences.bscCustomerId,
                                        ""
                                ).read()
                            })
                            .run {
                                // run only gives the lambda the builder as receiver and returns
                                // what appendQueryParameter returns, which is that same builder,
                                // so the chain continues unchanged.
                                appendQueryParameter(
                                        "firstName",
                                        DataStorePreferences.getBscFirstName()
                                )
                            }
                            .appendQueryParameter(
                                    "lastName",
                                    runBlocking(Dispatchers.IO) {
                                        BscLastNameReader(
                                                DataStorePreferences.bscLastName,
                                                ""
                                        ).read()
                                    }
                            )
                            .appendQueryParameter(
                                    "validity",
                                    runBlocking(Dispatchers.IO) {
                                        BscValidityDateReader(
                                                DataStorePreferences.bscValidityDate,
                                                ""
                                        ).read()
                                    }
                            )
                            .build()
                    // The resulting URI has the shape
                    // <apiUrl>/bsc/user/<customerId>?firstName=…&lastName=…&validity=…, and
                    // appendPath and appendQueryParameter percent-encode each value.
                    intent.data = uri
                    intent.putExtra("isDisplayedFromErrorView", true)
                    // Request code 13 is the same code that ErrorRetryClickListener passes to
                    // finishActivity, so that listener can close the card screen started here.
                    this.startActivityForResult(intent, 13)                }
            }
            else -> {
                (target as CookieSettingsFragment).apply {
                        // If privacyInfo or links is null, the safe-call chain yields null and
                        // openUrl receives null as the URL.
                        IntentUtils2.openUrl(this.context, this.privacyInfo?.links?.get(0)?.url)
                }
            }
        }
    }
}
