/*
 * Binds AccountItems as the type argument of TypeCarrier through a concrete subclass.
 */
package app.datastore2

import app.reflect.TypeCarrier
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.AccountItems

class AccountItemsHolder: TypeCarrier<AccountItems>()
