/*
 * Acts as an RxJava consumer whose kind selects its role. Kind 0 takes an error for an
 * AccountSettingsFragment and only dismisses its loading. Any other kind unwraps a shop response,
 * saves the user and club state, then forwards the response to target as another consumer.
 */
package app.auth

import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import app.datastore2.DataStorePreferences
import de.syritia.blaetterkatalog.customer.emp.fragments.AccountSettingsFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.BasicUserDataResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

// kind 0: error of the account settings request; otherwise a shop response whose user data is stored before it is passed on
class ShopResponseHandler(val target: Any, val kind: Int) : Consumer<Any> {

    override fun accept(response: Any) {
        when (kind) {
            0 -> {
                val fragment = target as AccountSettingsFragment
                val throwable = response as Throwable
                fragment.dismissLoading()
            }
            else -> {
                // target may be null here, in which case the response is stored but not forwarded.
                val callback = target as Consumer<Any>?
                val shopResponse = response as ShopResponse<*>
                if (shopResponse.isSuccess) {
                    val userData = shopResponse.data as BasicUserDataResponse?
                    if (userData != null) {
                        val user = userData.user
                        val club = userData.userAttributes.backstageClub
                        val preferences = DataStorePreferences
                        val isClubMember = club.isActive
                        val endDate = club.endDate
                        // runBlocking holds the calling thread until the IO save completes, so the
                        // data is stored before the callback sees the response.
                        runBlocking(Dispatchers.IO) { preferences.saveUserData(user, isClubMember, endDate) }
                    }
                }
                // Failed responses, or those with null data, skip the save but are still passed
                // on.
                callback?.accept(shopResponse)
            }
        }
    }
}
