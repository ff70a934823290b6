/*
 * Registers database triggers at startup and, when Mobile Engage is on and no user is known, sets
 * up an anonymous contact. Every object comes from the PredictComponent and MobileEngageComponent
 * singletons. The log trigger is always registered, and the predict trigger only when the PREDICT
 * flag is on. Under the MOBILE_ENGAGE flag, the rest runs only when the merchant id, the contact
 * field value and the id token are all null. It may first track device info through the client
 * service, then calls setContact with all nulls. Both calls go through dynamic proxies built with
 * ProxyHandler2.
 */
package startup

import clientservice.ClientServiceApi
import core.FeatureFlags
import di.MobileEngageComponent
import di.PredictComponent
import app.push.PushSdk.Feature as FeatureFlag
import app.push.PushSdk.MobileEngageApi
import mobileengage.MobileEngageRequestContext
import proxy.ProxyHandler2
import java.lang.reflect.Proxy

class MobileEngageStartupTask : Runnable {
  override fun run() {
    if (FeatureFlags.isEnabled(FeatureFlag.PREDICT)) PredictComponent.instance().getDatabaseHelper()
      .registerTrigger(PredictComponent.instance().getPredictTrigger())
    PredictComponent.instance().getDatabaseHelper().registerTrigger(PredictComponent.instance().getLogTrigger())
    if (FeatureFlags.isEnabled(FeatureFlag.MOBILE_ENGAGE)) {
      val id = PredictComponent.instance().getIdStorage().get()
      val merchantId = PredictComponent.instance().getMerchantIdStorage().get()
      val ids: MobileEngageRequestContext = PredictComponent.instance().getRequestContext()
      val contactInitFailed = PredictComponent.instance().getContactInitFailedStorage().get()
      val config = PredictComponent.instance().getConfig()
      if (merchantId == null) {
        if (ids.contactFieldValue == null) {
          if (ids.idToken == null) {
            // Because && binds tighter than ||, device info is tracked when no contact-init-failed
            // value is stored, or when a stored id differs from the config id. For example, stored
            // "a" against config "b" sends it even after a failure record.
            if (contactInitFailed == null || id != null && id != config.getId()) {
              val clientService: ClientServiceApi =
                if (FeatureFlags.isEnabled(FeatureFlag.MOBILE_ENGAGE)) PredictComponent.instance().getClientService()
                else PredictComponent.instance().getLoggingClientService()
              // The proxy takes only the interfaces the runtime class declares directly, since
              // getInterfaces excludes superclass interfaces. The cast fails with
              // ClassCastException unless ClientServiceApi is among them.
              val clientServiceProxy = Proxy.newProxyInstance(
                clientService.javaClass.classLoader,
                clientService.javaClass.interfaces,
                ProxyHandler2(clientService)
              ) as ClientServiceApi
              clientServiceProxy.trackDeviceInfo()
            }
            val mobileEngageApi: MobileEngageApi = MobileEngageComponent.mobileEngageApi()
            val mobileEngageProxy = Proxy.newProxyInstance(
              mobileEngageApi.javaClass.classLoader,
              mobileEngageApi.javaClass.interfaces,
              ProxyHandler2(mobileEngageApi)
            ) as MobileEngageApi
            // Runs whether or not device info was tracked, as long as all three identity values
            // are null.
            mobileEngageProxy.setContact(null, null, null)
          }
        }
      }
    }
  }
}
