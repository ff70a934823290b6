/*
 * One top-level function. It starts a database insert on RxJava's io scheduler and returns at
 * once, before the row is stored.
 */
package history

import de.syritia.blaetterkatalog.customer.emp.utils.database.RecentSearchDao
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Stores a chosen search term in the history, off the main thread (Room refuses the main thread);
 * the history list follows through the DAO's LiveData. Nothing is stored without a DAO or a term.
 */
fun saveSearchTerm(searchHistoryDao: RecentSearchDao?, term: String?) {
    // An empty term counts as missing, just as null does.
    if (searchHistoryDao == null || term.isNullOrEmpty()) return
    // Both consumers are empty, so neither the end of the insert nor a failure of it reaches the
    // caller.
    Completable.fromAction { searchHistoryDao.insert(term) }.subscribeOn(Schedulers.io()).subscribe({}, {})
}
