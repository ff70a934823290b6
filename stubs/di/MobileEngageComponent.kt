// Stand-in for the push SDK's Mobile Engage component (the SDK is not served): its API is the
// stand-in SDK's Mobile Engage API, which holds the contact.
package di

import app.push.PushSdk

object MobileEngageComponent {
    @JvmStatic
    fun mobileEngageApi(): PushSdk.MobileEngageApi = PushSdk.getPush().mobileEngage
}
