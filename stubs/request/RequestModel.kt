// Stand-in for the push SDK's request model (the SDK is not served). http.ResponseModel only holds
// the request its response answers; no member is called.
package request

open class RequestModel
