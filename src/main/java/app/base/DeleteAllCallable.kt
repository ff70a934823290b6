/*
 * Wraps RecentSearchDao.deleteAll in a Callable, so clearing all recent searches can be handed to
 * any code that runs callables.
 */
package app.base

import de.syritia.blaetterkatalog.customer.emp.utils.database.RecentSearchDao
import java.util.concurrent.Callable

class DeleteAllCallable(
   val searchDao: RecentSearchDao,
) : Callable<Unit> {
   override fun call() {
      this.searchDao.deleteAll()
   }
}
