/*
 * A response consumer that sits in front of a caller's callback: it casts each answer to
 * ShopResponse, may store user data first, and then always forwards the same response.
 */
package app.callbacks

import app.datastore2.saveUserDataBlocking
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.BasicUserDataResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Kind 1: stores the user and member-club data of a successful basic-user-data answer, then hands
 * the answer on to the callback.
 */
class CallbackConsumer(private val callback: Consumer<Any>?, private val kind: Int) : Consumer<Any> {
    override fun accept(response: Any) {
        val shopResponse = response as ShopResponse<*>
        if (kind == 1 && shopResponse.isSuccess) {
            val userData = shopResponse.data as BasicUserDataResponse?
            if (userData != null) {
                val club = userData.userAttributes.backstageClub
                // runBlocking holds the calling thread until saveUserDataBlocking finishes, so the
                // callback runs only after the user data is stored.
                runBlocking(Dispatchers.IO) { saveUserDataBlocking(userData.user, club.isActive, club.endDate) }
            }
        }
        // The response is forwarded for every kind and also for failed answers; with a null
        // callback it is dropped.
        callback?.accept(shopResponse)
    }
}
