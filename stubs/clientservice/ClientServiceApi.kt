// Stand-in for the push SDK's client service (the SDK is not served): the call
// startup.MobileEngageStartupTask makes through it.
package clientservice

interface ClientServiceApi {
    fun trackDeviceInfo()
}
