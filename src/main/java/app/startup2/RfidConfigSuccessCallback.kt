/*
 * Writes the answer's data, serialised with the shared Gson, under the RFID config key, blocking
 * until it is stored.
 */
package app.startup2

import app.datastore2.DataStorePreferences
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer

/** Stores the shop's RFID search configuration as JSON; an unsuccessful answer leaves the stored one. */
class RfidConfigSuccessCallback : Consumer<ShopResponse<*>> {

    override fun accept(configResponse: ShopResponse<*>) {
        if (configResponse.isSuccess) {
            // A successful answer with null data is written as the JSON text null.
            DataStorePreferences.writeValueBlocking(
                DataStorePreferences.rfidSearchConfig,
                DataStorePreferences.gson.toJson(configResponse.data)
            )
        }
    }

}
