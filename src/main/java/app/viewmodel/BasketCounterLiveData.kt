/*
 * Holds the basket count in LiveData, so every observer gets each new count.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The basket count the bottom navigation's badge shows, shared by the main screen's fragments. */
class BasketCounterLiveData : ViewModel() {
    val basketCount = MutableLiveData<Int>()
    val state = MutableLiveData<Any?>()

    /**
     * setValue must run on the main thread, or LiveData throws IllegalStateException.
     */
    fun updateBasketCount(count: Int) {
        basketCount.value = count
    }
}
