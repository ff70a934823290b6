/*
 * Wraps the insertion of a recent search into RecentSearchDao as a Callable. Only the suggestion's
 * text is handed to the DAO, not the whole suggestion object.
 */
package app.base

import de.syritia.blaetterkatalog.customer.emp.utils.database.RecentSearchDao
import de.syritia.blaetterkatalog.customer.emp.utils.database.RecentSearchSuggestion
import java.util.concurrent.Callable

class InsertItemCallable(
   val item: RecentSearchSuggestion,
   val searchDao: RecentSearchDao,
) : Callable<Unit> {
   override fun call() {
      this.searchDao.insert(this.item.text)
   }
}
