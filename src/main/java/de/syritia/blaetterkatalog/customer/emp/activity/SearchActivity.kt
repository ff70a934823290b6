/*
 * Runs a search screen that turns typed text into debounced suggestion lookups and hands a chosen
 * URL back to the caller. Each text change goes to a debouncer, and its stream calls
 * onValueChanged. That method fetches suggestions off the main thread and swaps which of two
 * adapters a shared ConcatAdapter shows: recent history when the shop returns nothing, shop
 * results when it returns brands or phrases. Recent searches come from an observed DAO query and
 * are copied into the history adapter. Every selection path ends in finishWithUri, and onCreate
 * must run first because it creates the adapters, the DAO and the debouncer subscription.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView.Adapter
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import app.base.DeleteAllCallable
import app.base.InsertItemCallable
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.databinding.SearchBinding
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.ProductItem
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.SearchSuggestion
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.UrlItem
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.database.RecentSearchSuggestionsDB
import de.syritia.blaetterkatalog.customer.emp.utils.database.RecentSearchDao
import de.syritia.blaetterkatalog.customer.emp.utils.database.RecentSearchSuggestion
import history.saveSearchTerm
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.api.SearchSuggestionErrorLogger
import app.api.SearchSuggestionsLogger
import org.joda.time.DateTime
import app.search.HeaderViewHolder
import app.search.SearchActionListener
import app.search.SearchResultsAdapter
import app.search.SearchSuggestionAdapter
import app.search.SuggestionViewHolder
import app.datastore2.Tracker
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2
import app.datastore2.SessionManager
import app.datastore2.ValueDebouncer

/**
 * Acts as listener for the search field, both adapters' callbacks and the debouncer, so user and
 * network events all arrive at this one object.
 */
class SearchActivity : AppCompatActivity(), SearchView.OnQueryTextListener,
    HeaderViewHolder.HeaderListener, SuggestionViewHolder.SuggestionListener,
    SearchActionListener, ValueDebouncer.ValueListener {
    /**
     * Set in onCreate; all view access uses safe calls, so handlers do nothing to views before
     * inflation.
     */
    private var binding: SearchBinding? = null
    /**
     * Null until onCreate assigns it, and history reads and writes are skipped through let while
     * it is null.
     */
    private var searchHistoryDao: RecentSearchDao? = null

    /**
     * Shows recent searches; it is filtered locally for short input and kept at position
     * DEFAULT_INDEX of the concat adapter.
     */
    private var phraseSuggestionAdapter: SearchSuggestionAdapter? = null
    /**
     * Shows shop suggestions and a row for the typed term; it joins the concat adapter only when a
     * response has brands or phrases.
     */
    private var urlSuggestionAdapter: SearchResultsAdapter? = null
    /**
     * Switching content means adding or removing the two adapters here; ConcatAdapter ignores
     * adding an adapter that is already present, so repeated adds are harmless.
     */
    private var concatAdapter: ConcatAdapter? = null
    /**
     * Holds the in-flight request so a newer query can dispose it first; otherwise a slower older
     * response could replace newer results.
     */
    private var searchDisposable: Disposable? = null
    /**
     * baseUrl, this path and the encoded term form a site search URL; for example "red shoes"
     * becomes baseUrl + "/search?q=red%20shoes".
     */
    private val searchPath = "/search?q="

    /**
     * When this is null, onValueChanged shows the indicator but starts no request.
     */
    private val searchService = SessionManager.getInstance()
    private val baseUrl = DataStorePreferences.getApiUrl()
    /**
     * Reports settled values back to this activity; onQueryTextChange feeds it and onCreate
     * subscribes to its debounced stream.
     */
    private val queryDebouncer = ValueDebouncer(this)

    /**
     * Called after both success and failure of a suggestion request.
     */
    private fun hideProgressIndicator() {
        val indicator = binding?.progressBinding?.indicator
        indicator?.visibility = View.GONE
        indicator?.hide()
    }

    /**
     * Shows the progress indicator, cancels any earlier request and fetches suggestions for the
     * query on the io scheduler, handling the result on the main thread. A successful response
     * with brands or product terms installs the results adapter and removes history; any other
     * response restores history at the front and removes the results adapter. An error only
     * removes the results adapter.
     */
    override fun onValueChanged(query: String, isAutocomplete: Boolean) {
        query.let { q ->
            val indicator = binding?.progressBinding?.indicator
            indicator?.visibility = View.VISIBLE
            indicator?.show()
            searchDisposable?.dispose()
            // AutoDispose ends the subscription at the lifecycle event matching the one current
            // when subscribing, so a late response is dropped once the screen winds down.
            searchDisposable = searchService?.let { service ->
                service.service.api.searchSuggestions(q)
                    .doOnSuccess(SearchSuggestionsLogger).doOnError(SearchSuggestionErrorLogger)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle)))
                    .subscribe({ response: ShopResponse<*> ->
                        response.toString()
                        hideProgressIndicator()
                        // Stays false for an unsuccessful response or one with no brands and no
                        // product terms, which selects the history fallback below.
                        var shopSearchHandled = false
                        if (response.isSuccess) {
                            // Items may be null; both counts then fall back to 0.
                            val searchSuggestion = (response.data as SearchSuggestion).items
                            val hasBrands =
                                (searchSuggestion?.brandBandEntertainmentSuggestions?.size ?: 0) > 0
                            val hasPhrases = (searchSuggestion?.productTerms?.size ?: 0) > 0
                            if (hasBrands || hasPhrases) {
                                shopSearchHandled = true
                                urlSuggestionAdapter?.let { listAdapter ->
                                    concatAdapter?.addAdapter(listAdapter)
                                    listAdapter.apply {
                                        this.suggestions =
                                            (response.data as SearchSuggestion).items
                                        this.currency = (response.data as SearchSuggestion).currency
                                        val brandCount = suggestions?.brandBandEntertainmentSuggestions?.size
                                            ?: 0
                                        val phraseTermsCount = suggestions?.phrasesTerms?.size ?: 0
                                        val limit = 4
                                        val minSize = 1
                                        val maxSize = limit
                                        val size = brandCount + phraseTermsCount
                                        // The total is clamped to at most 4: 2 brands plus 1
                                        // phrase gives 3, 3 plus 2 gives 4, and 0 gives 4.
                                        phraseCount = if ((size < minSize) || (size >= maxSize)) {
                                            limit
                                        } else {
                                            size
                                        }
                                        // Resets to position 0 for the new data before redrawing.
                                        brandIndex = DEFAULT_INDEX
                                        notifyDataSetChanged()
                                    }
                                }
                                phraseSuggestionAdapter?.let {
                                    concatAdapter?.removeAdapter(it)
                                }
                            }
                        }

                        // History goes back at index 0 and shop results leave, so the list falls
                        // back to recent searches.
                        if (!shopSearchHandled) {
                            phraseSuggestionAdapter?.let {
                                concatAdapter?.addAdapter(DEFAULT_INDEX, it)
                            }
                            urlSuggestionAdapter?.let { concatAdapter?.removeAdapter(it) }
                            response.errorMessage.toString()
                        }
                        // Debounced calls pass false, so this scroll runs only for callers passing
                        // true.
                        if (isAutocomplete) {
                            binding?.recyclerView?.scrollToPosition(0)
                        }
                    }, { throwable: Throwable ->
                        urlSuggestionAdapter?.let { concatAdapter?.removeAdapter(it) }
                        hideProgressIndicator()
                    })
            }
        }
    }

    /**
     * Deletes all history rows on the io scheduler and ignores the result; the observer in
     * onCreate then refreshes the history adapter. Also bound to the floating button.
     */
    override fun onSearchAllClicked() {
        searchHistoryDao?.let {
            Single.fromCallable(DeleteAllCallable(it)).subscribeOn(Schedulers.io())
                .observeOn(
                    AndroidSchedulers.mainThread()
                ).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle)))
                .subscribe()
        }
        Tracker.trackContentType("delete_full_search_history")
    }

    /**
     * Inserts the item into history off the main thread, then records a tracking event.
     */
    override fun onItemClicked(item: RecentSearchSuggestion) {
        searchHistoryDao?.let {
            Single.fromCallable(InsertItemCallable(item, it))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle)))
                .subscribe()
        }
        Tracker.trackContentType("delete_search_phrase_from_search_history")
    }

    /**
     * Items without a URL are ignored; otherwise the value is saved to history and the activity
     * finishes with that URL. The tracking after finishWithUri still runs, because finish only
     * schedules closing.
     */
    override fun onTermSelected(item: UrlItem?, isAutocomplete: Boolean) {
        if (item?.url != null) {
            saveSearchTerm(searchHistoryDao, item.value)
            finishWithUri(Uri.parse(item.url))
            if (isAutocomplete) {
                Tracker.trackIndexedParam(2, "suggest")
            } else Tracker.trackContentType("Search")
        }
    }

    /**
     * Turns the entry's text into a site search URL and finishes with it; a null item or text does
     * nothing.
     */
    override fun onItemRemoved(item: RecentSearchSuggestion?) {
        item?.text?.let { keyword ->
            finishWithUri(Uri.parse(baseUrl + searchPath + Uri.encode(keyword)))

            Tracker.trackContentType("click_search_phrase_from_search_history")
        }
    }

    /**
     * Returns result code 10 with the URI as the intent's data, then closes the activity.
     */
    private fun finishWithUri(uri: Uri) {
        val intent = Intent().apply { data = uri }
        setResult(10, intent)
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SearchBinding.inflate(layoutInflater).apply {
            binding = this
            setContentView(root)
            val decorView = window
            decorView.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // The system bar flag is set first so the opaque black status bar colour takes effect.
            decorView.statusBarColor = 0xff000000.toInt()
        }
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.outline_close_24)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding?.toolbar?.setNavigationOnClickListener { finish() }
        binding?.fab?.setOnClickListener {
            onSearchAllClicked()
        }
        val toolbar: View? = binding?.toolbar
        val searchLayout: View? = binding?.searchLayoutBinding?.root
        val resources = resources
        // Any view lookup failing its !! throws here; the error is logged, default styling
        // remains, and the rest of onCreate continues.
        try {
            val background = resources!!.getColor(R.color.colorPrimaryDark, null)
            val contrastColor = resources.getColor(R.color.neutral_0, null)
            val searchView: SearchView = searchLayout!!.findViewById(R.id.search_view)!!
            val searchContainer = searchView.findViewById<View>(R.id.search_container)
            val icon = searchView.findViewById<ImageView>(R.id.search_mag_icon)!!
            val closeButton: ImageView? = searchView.findViewById(R.id.search_close_btn)
            val queryTextView = searchView.findViewById<AutoCompleteTextView>(R.id.search_src_text)!!
            icon.drawable.setTint(contrastColor)
            closeButton?.let { it.drawable.setTint(contrastColor) }
            queryTextView.setTextColor(contrastColor)
            queryTextView.setHintTextColor(contrastColor)
            toolbar!!.setBackgroundColor(background)
            searchView.setBackgroundColor(background)
            searchContainer?.setBackgroundColor(background)
            queryTextView.setBackgroundColor(background)
            // The magnifier image is removed after being tinted.
            icon.setImageDrawable(null)
        } catch (exception: Exception) {
            Logger2.logKeyValue("IntentHandling", "Failed to change search view!")
            Logger2.logException(exception)
        }
        binding?.searchLayoutBinding?.searchView?.apply {
            // Keeps the field expanded and focused, and routes text events to this activity.
            setIconifiedByDefault(false)
            requestFocusFromTouch()
            setOnQueryTextListener(this@SearchActivity)
        }
        phraseSuggestionAdapter = SearchSuggestionAdapter(this, this)
        urlSuggestionAdapter = SearchResultsAdapter(this@SearchActivity)
        // Only history is shown at first; shop results are added once a response has them.
        concatAdapter = ConcatAdapter(*arrayOf<Adapter<*>>(phraseSuggestionAdapter!!))
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false
            )
            adapter = concatAdapter
        }
        searchHistoryDao = RecentSearchSuggestionsDB.getInstance(applicationContext)
            .getRecentSearchDao()
        // On each change the list is copied into the adapter, reusing its existing list through
        // clear and addAll when present. recentSuggestions gets a separate copy, so later changes
        // to suggestions leave it unchanged.
        searchHistoryDao?.getAll()?.observe(this) { listOfPhrases ->
            phraseSuggestionAdapter?.let { adapter ->
                listOfPhrases.apply {
                    val copy = ArrayList(this)
                    adapter.suggestions?.let { adapterList ->
                        adapterList.clear()
                        adapter.suggestions!!.addAll(copy)
                    } ?: let {
                        adapter.suggestions = copy
                    }
                    adapter.recentSuggestions = ArrayList(adapter.suggestions!!)
                    adapter.notifyDataSetChanged()
                }
            }
            listOfPhrases.size
        }
        // Each settled value from the debouncer calls onValueChanged with isAutocomplete false.
        queryDebouncer.debouncedStream(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle)))
            .subscribe { s -> onValueChanged(s, false) }
    }

    /**
     * Every change also reaches the debouncer, so a request follows either way. Text longer than 2
     * characters updates the results adapter's typed-term row, for example "abc" gives baseUrl +
     * "/search?q=abc". Shorter or null text filters history locally and shows it again.
     */
    override fun onQueryTextChange(query: String?): Boolean {
        queryDebouncer.update(query)
        val searchResultText: String? = query
        if (searchResultText != null && searchResultText.length > 2) {
            val newUrl = "$baseUrl$searchPath${Uri.encode(searchResultText)}"
            urlSuggestionAdapter?.run {
                emptyTerm.apply {
                    value = searchResultText
                    url = newUrl
                }
            }
        } else {
            phraseSuggestionAdapter?.let { it.filter.filter(query) }
            phraseSuggestionAdapter?.let { concatAdapter?.addAdapter(DEFAULT_INDEX, it) }
            urlSuggestionAdapter?.let { concatAdapter?.removeAdapter(it) }
        }
        return true
    }

    /**
     * Products without a URL are ignored; otherwise the name is saved, the activity finishes with
     * the product URL, and that URL is tracked.
     */
    override fun onProductSelected(item: ProductItem) {
        if (item?.url != null) {
            saveSearchTerm(searchHistoryDao, item.name)
            finishWithUri(Uri.parse(item.url))
            Tracker.trackContentType(item.url)
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // A non-empty query is saved to history and then finishes the activity with a site search
        // URL. The query is URL-encoded before it is appended.
        if (query != null && query.length > 0) {
            saveSearchTerm(searchHistoryDao, query)
            DateTime()
            finishWithUri(Uri.parse(baseUrl + searchPath + Uri.encode(query)))
            Tracker.trackEvent("Button.Navigation", "top", "Search")
            Tracker.trackContentType("Search")
            Tracker.trackIndexedParam(3, "Search")
            // The query goes under key "is" and is copied into a HashMap for the shared tracker.
            val parameters = LinkedHashMap<String, String>()
            parameters["is"] = query
            tracking.Tracker.SharedHolder.getInstance().trackEvent("Search", HashMap(parameters))
        }
        return true
    }

    companion object {
        /**
         * Position of the history adapter in the concat adapter, and the value brandIndex resets
         * to.
         */
        const val DEFAULT_INDEX = 0
    }
}
