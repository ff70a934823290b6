/*
 * Abstract filter pair: accepts tests a ResponseModel, and handle processes it.
 */
package http

abstract class ResponseFilter {
    abstract fun accepts(response: ResponseModel): Boolean
    abstract fun handle(response: ResponseModel)
}
