/*
 * Drives the recent-search DAO from a single background executor, as the app's writes are, and
 * watches its LiveData query the way a screen would. observeForever keeps the LiveData active so
 * that it delivers new results after each write. awaitTexts idles the main looper until the
 * delivered list has the expected size and order.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.database

import android.os.Looper
import androidx.lifecycle.LiveData
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecentSearchDaoTest {

    @Test
    fun historyIsNewestFirstOncePerPhraseAndCanBeCleared() {
        val dao = RecentSearchSuggestionsDB.getInstance(RuntimeEnvironment.getApplication())
            .getRecentSearchDao()
        val history = dao.getAll()
        history.observeForever { }
        // the app writes on the io scheduler (InsertItemCallable, DeleteAllCallable)
        val io = Executors.newSingleThreadExecutor()
        io.submit { dao.insert("shoes"); dao.insert("jacket") }.get()
        // Newest first: jacket was inserted after shoes.
        assertEquals(listOf("jacket", "shoes"), history.awaitTexts(2))
        io.submit { dao.insert("shoes") }.get()
        // Inserting shoes again moves it to the top and keeps one row per phrase, so the size
        // stays 2. The predicate skips the older result that still has jacket first.
        assertEquals(listOf("shoes", "jacket"), history.awaitTexts(2) { it[0] == "shoes" })
        io.submit { dao.deleteAll() }.get()
        assertEquals(emptyList<String>(), history.awaitTexts(0))
        io.shutdown()
    }

    /** Waits for the query executor and the main looper until the list has size rows and matches. */
    private fun LiveData<List<RecentSearchSuggestion>>.awaitTexts(
        size: Int,
        matches: (List<String>) -> Boolean = { true }
    ): List<String> {
        // At most 200 rounds 10 ms apart, about two seconds. After that it returns whatever is
        // there, so a failing assertion shows the last value.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val texts = value?.map { it.text }
            if (texts != null && texts.size == size && matches(texts)) return texts
            Thread.sleep(10)
        }
        return value?.map { it.text } ?: emptyList()
    }
}
