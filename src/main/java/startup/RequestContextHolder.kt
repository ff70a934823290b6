/*
 * Holds a request context that is fixed when the object is built.
 */
package startup

import mobileengage.MobileEngageRequestContext

class RequestContextHolder(mobileEngageRequestContext: MobileEngageRequestContext) {
  val context: MobileEngageRequestContext = mobileEngageRequestContext
}
