/*
 * Loads cached coupons on a separate thread and builds a buffered Flowable that fetches details
 * for each coupon that is still valid. The constructor blocks while loading, keeps only coupons
 * whose expiry lies in the future, and sets count to the number of requests that will be pending.
 * It then loads items again.
 */
package app.coupons

import com.google.gson.Gson
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import app.json.JsonSupport
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.FlowableOnSubscribe

class CouponPool @Throws(InterruptedException::class) constructor(val cacheFile: File?) {
	val gson: Gson = JsonSupport.createGson()
	val stream: Flowable<Coupon2>
	var items: MutableList<Coupon?>? = ArrayList<Coupon?>()
	var workerThread: Thread? = null
	var loadThread: Thread? = null
	lateinit var count: AtomicInteger


	init {
		items = this.loadItems()
		val list: MutableList<Coupon?> = ArrayList()
		for (item in items!!) {
			if (item != null) {
				if (item.expiryDate != null) {
					val expiryTimeMillis = item.expiryDate!!.getMillis()
					val currentTimeMillis = System.currentTimeMillis()


					// Coupons with a null or past expiry get no detail request.
					if ((expiryTimeMillis > currentTimeMillis)) {
						list.add(item)
					}
				}
			}
		}
		count = AtomicInteger(list.size)
		val source: FlowableOnSubscribe<Coupon2> = CouponDetailsSource(list, this)
		stream = Flowable.create(source, BackpressureStrategy.BUFFER)
		items = this.loadItems()
	}

	@Throws(InterruptedException::class)
	fun loadItems(): MutableList<Coupon?>? {
		// Waits for any earlier load before starting a new one; the call blocks until
		// CouponCacheLoader finishes, so the returned items reflect its result.
		if (loadThread != null) {
			loadThread!!.join()
		}

		loadThread = Thread(CouponCacheLoader(this))
		loadThread!!.start()
		loadThread!!.join()

		return items
	}
}
