/*
 * Suspending pass-through that hands the customer, remember-login choice and expiry date unchanged
 * to DataStorePreferences.saveUserData.
 */
package app.datastore2

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Customer
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.EmpDate

suspend fun saveUserDataBlocking(
    customer: Customer,
    rememberLogin: Boolean,
    expiryDate: EmpDate
) {
    DataStorePreferences.saveUserData(
        customer,
        rememberLogin,
        expiryDate
    )
}
