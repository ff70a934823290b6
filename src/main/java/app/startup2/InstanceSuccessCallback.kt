/*
 * Handles the shop-instance response. On success it loads navigation, then, when enabled, the RFID
 * search config, then the shop data for the locale taken from the response; shop data goes to the
 * activity's shopDataCallback and failures go to ShopFailureHandler. A failed response logs a
 * breadcrumb and shows a generic error.
 */
package app.startup2

import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.InstanceByResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

import app.support.ErrorLauncher

import app.datastore2.DataStorePreferences
import app.datastore2.Logger2
import app.datastore2.SessionManager
import io.reactivex.rxjava3.functions.Consumer

class InstanceSuccessCallback(
    private val activity: StartUpActivity,
): Consumer<ShopResponse<*>> {

    override fun accept(instanceResponse: ShopResponse<*>) {
        if (instanceResponse.isSuccess) {
            val localeObject = instanceResponse.data as InstanceByResponse
            val locale = localeObject.locale
            SessionManager.getInstance().loadNavigation(activity, true, null)

            // The RFID search config is requested only when DataStorePreferences.isFontLogoEnabled
            // returns true.
            if (DataStorePreferences.isFontLogoEnabled()) {
                SessionManager.getInstance()
                    .getRfidSearchConfig(
                        activity
                    ).load(
                        RfidConfigSuccessCallback(),
                        RfidConfigErrorCallback()
                    )
            }
            SessionManager.getInstance().getShopData(locale, activity).load(
                activity.shopDataCallback,
                ShopFailureHandler(activity)
            )
        } else {
            Logger2.logBreadcrumb("Failed instance by locale / url call!!")
            ErrorLauncher.showError(activity, DataStorePreferences, "Oops, something went wrong...")
        }
    }

}
