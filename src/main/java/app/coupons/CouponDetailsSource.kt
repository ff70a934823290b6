/*
 * On subscription, fires one detail request per coupon in items and returns at once. Results
 * arrive later through CouponDetailSuccessHandler and CouponDetailsErrorHandler, which share the
 * pool's count to decide when the emitter completes. Each request runs on the io scheduler and is
 * observed on the Android main thread, and its disposable is added to the session manager's list.
 */
package app.coupons

import app.api.CouponDetailsErrorLogger
import app.api.CouponDetailsMapper
import app.api.ShopResponseHandler
import app.datastore2.ApiErrorCallback
import app.datastore2.DataStorePreferences
import app.datastore2.SessionManager
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.CouponDetailBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import java.util.Locale
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class CouponDetailsSource(val items: MutableList<Coupon?>?, val pool: CouponPool?) :
	FlowableOnSubscribe<Coupon2> {
	override fun subscribe(emitter: FlowableEmitter<Coupon2>) {
		val size = items!!.size
		var index = 0

		while (index < size) {
			val item = items.get(index)

			val sessionManager = SessionManager.getInstance()
			val couponCode = item!!.couponCode

			val pool1 = pool
			val onSuccess: Consumer<in ShopResponse<*>> = CouponDetailSuccessHandler(item, pool1, emitter)
			val onError: Consumer<in Throwable> = CouponDetailsErrorHandler(item, pool1, emitter)
			// The request body carries the default locale string and the coupon code.
			val couponDetailsBody = CouponDetailBody(Locale.getDefault().toString(), couponCode)
			val service = sessionManager!!.service
			val authHeader = DataStorePreferences.getAuthHeader()
			val api = service!!.api
			val shopResponseTSingle =
				api.fetchCouponDetail(" Bearer " + authHeader, couponDetailsBody)!!.map(CouponDetailsMapper)!!
					.doOnError(CouponDetailsErrorLogger)!!
			val observable =
				shopResponseTSingle.doOnNext(ShopResponseHandler).observeOn(AndroidSchedulers.mainThread())!!
			val worker = Schedulers.io()
			// Errors go through ApiErrorCallback, which is given the per-coupon error handler.
			val disposable = observable.subscribeOn(worker)!!.unsubscribeOn(worker)!!.subscribe(onSuccess, ApiErrorCallback(sessionManager, onError))
			val disposableList = sessionManager.lock
			disposableList!!.add(disposable)

			++index
		}

		// With no coupons, no callback would ever run to complete the stream, so completion is
		// sent here directly.
		if (items.isEmpty()) {
			emitter!!.onComplete()
		}
	}
}
