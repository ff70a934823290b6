package app.base

import de.syritia.blaetterkatalog.customer.emp.utils.database.RecentSearchDao
import app.search.SearchSuggestion2
import java.util.concurrent.Callable

/**
 * Adds only the suggestion's query text to the recent-search table when called.
 */
class InsertItemCallable(
   val item: SearchSuggestion2,
   val searchDao: RecentSearchDao,
) : Callable<Unit> {
   override fun call() {
      this.searchDao.insert(this.item.query)
   }
}
