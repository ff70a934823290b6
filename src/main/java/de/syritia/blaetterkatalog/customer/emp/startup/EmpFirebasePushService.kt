package de.syritia.blaetterkatalog.customer.emp.startup

import android.os.Handler
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.coupons.Coupon
import app.coupons.CouponPool
import app.coupons2.CouponPoolTask
import app.datastore2.Logger2
import de.syritia.blaetterkatalog.customer.emp.startup.zenvoto.ZenvotoCustomFields
import de.syritia.blaetterkatalog.customer.emp.startup.zenvoto.ZenvotoDataActions
import di.ZenvotoComponent
import app.startup2.GsonProvider
import org.joda.time.DateTime
import pushhandling.RemoteMessageRunnable
import startup.EventTypes

/**
 * Receives FCM messages. It localizes the "ems" action titles, stores any voucher from "u" as a
 * coupon, and forwards messages from the Zenvoto SDK to its core handler.
 */
class EmpFirebasePushService : FirebaseMessagingService() {
    val jsonHelper = GsonProvider()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val messageData = remoteMessage.data

        val eventData = messageData.toMutableMap()

        // A new pool is created for each message, on the app's files directory.
        var couponPool: CouponPool = CouponPool(applicationContext.filesDir)

        // extract the zenvoto data here!
        val zenvotoDataString: String = eventData["ems"] ?: ""
        val zenvotoDataLength: Int = zenvotoDataString.length
        val jsonProvider = jsonHelper.gson
        if (zenvotoDataLength > 0) {
            try {
                // first we will process the "ems" field:
                val zenvotoDataObject: ZenvotoDataActions =
                    jsonProvider.fromJson(zenvotoDataString, ZenvotoDataActions::class.java)

                val actionList = zenvotoDataObject.actions
                if (actionList != null) {
                    // loop through actions:
                    for (i in 0 until actionList.size) {
                        val action = actionList[i]
                        if (action.identifier == null) {
                            action.identifier = action.title
                        }

                        // sanity check, the identifier needs to be set:
                        if (action.identifier != null) {
                            var stringValue: String? = null
                            try {
                                val packageName = applicationContext.packageName
                                val context = applicationContext
                                val resources = context.resources
                                // getIdentifier returns 0 for an unknown name; getString(0) then
                                // throws, which is caught below.
                                val identifierResId = resources.getIdentifier(
                                    action.identifier,
                                    "string",
                                    packageName
                                )
                                stringValue = context.getString(identifierResId)
                            } catch (e: Exception) {
                                Logger2.enabled
                            }

                            // An empty or missing string leaves the action's title and name
                            // unchanged.
                            if (stringValue == null || (stringValue.isEmpty())) {
                                stringValue = ""
                            }

                            val localizedString: String = stringValue ?: ""

                            // use the localized text for the action
                            if (localizedString.isNotEmpty()) {
                                action.title = localizedString
                                action.name = localizedString
                            }
                        }
                    }
                    // The "ems" entry is replaced with the re-serialized actions. If anything
                    // above throws, the entry is left as it arrived.
                    zenvotoDataObject.actions = actionList
                    eventData.remove("ems")
                    val zenvotoJson = jsonProvider.toJson(zenvotoDataObject)
                    eventData["ems"] = zenvotoJson
                }
            } catch (e: Exception) {
                Logger2.enabled
            }
        }

        // extract voucher field from "u":
        val voucherData: String = eventData["u"] ?: ""
        val voucherDataString: String = voucherData
        // Runs even when "u" is absent, in which case the empty string is parsed. Malformed "u"
        // data is treated as no voucher.
        val voucherDataObject: ZenvotoCustomFields? = try {
            jsonProvider.fromJson(
                voucherDataString, ZenvotoCustomFields::class.java
            )
        } catch (e: Exception) {
            Logger2.enabled
            null
        }
        eventData.remove("u")

        val voucherJson = jsonProvider.toJson(voucherDataObject)
        eventData["u"] = voucherJson

        // A coupon is created only when the code is non-empty and an expiry date is present.
        if (voucherDataObject != null && voucherDataObject.voucher_code != null && voucherDataObject.voucher_expire_date != null
            && voucherDataObject.voucher_code!!.isNotEmpty()
        ) {
            val code: String = voucherDataObject.voucher_code ?: ""
            val expireDate: DateTime? = voucherDataObject.voucher_expire_date
            val coupon = Coupon()
            coupon.couponCode = code
            coupon.expiryDate = expireDate

            // wait for the running worker before adding the coupon
            val couponWorker: Thread? = couponPool.workerThread
            if (couponWorker != null) {
                couponWorker.join()
            }
            couponPool.items!!.add(coupon)

            // start the worker dispatcher:
            val couponWorkerTask = CouponPoolTask(
                1, couponPool, coupon
            )
            couponPool.workerThread = Thread(couponWorkerTask)
            (couponPool.workerThread as Thread).start()

        }

        Logger2.enabled

        // zenvoto push notification?
        val zenvotoHandlers = ZenvotoComponent.instance().handlerHolder()
        val pushData = remoteMessage.data
        // Either key marks an Zenvoto message. The original remoteMessage is posted, not
        // eventData, so the rewritten "ems" and "u" entries are not part of it.
        if (pushData.containsKey("ems_msg") || pushData.containsKey("ems.version")) {
            val coreHandler = zenvotoHandlers.coreHandler
            val messageTask = RemoteMessageRunnable(1, applicationContext, remoteMessage)
            (coreHandler.handler as Handler).post(messageTask)
        }
    }

    /**
     * Every new FCM token is passed to EventTypes for sending.
     */
    override fun onNewToken(token: String) {
        val eventTypes = EventTypes.instance()
        eventTypes.sendToken(token)

        Logger2.enabled
    }
}
