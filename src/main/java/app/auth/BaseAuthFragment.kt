/*
 * Base fragment whose open hideLoading, by default, just calls MasterFragment's dismissLoading.
 */
package app.auth

/** The app's screens that link handlers open links from (the web shop, the login and account screens). */
abstract class BaseAuthFragment : MasterFragment() {
    open fun hideLoading() {
        dismissLoading()
    }
}
