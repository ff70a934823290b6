// Stand-in for the push SDK's Mobile Engage request context (the SDK is not served): the contact
// the requests are made for. The stand-in SDK has no sign-in of its own, so no id token.
package mobileengage

class MobileEngageRequestContext(val contactFieldValue: String?, val idToken: String?)
