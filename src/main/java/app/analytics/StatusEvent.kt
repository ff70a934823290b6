/*
 * Status event recording the given class's simple name and the method name, plus parameters and
 * state when non-null; state is stored under the status key.
 */
package app.analytics

class StatusEvent(
    clazz: Class<*>,
    methodName: String,
    parameters: Map<String, Any>?,
    state: Map<String, Any>?,
) : AnalyticsEvent2 {

    override val data: LinkedHashMap<String, Any> = linkedMapOf(
        "className" to clazz.simpleName,
        "methodName" to methodName
    )

    override val eventName: String
        get() = "log_status"

    init {
        if (parameters != null) {
            data["parameters"] = parameters
        }

        if (state != null) {
            data["status"] = state
        }
    }
}
