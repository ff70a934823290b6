/*
 * Event for a disallowed method call, recording EventTypes' simple class name, the given method
 * name and, if non-null, its parameters.
 */
package app.analytics

import startup.EventTypes

class MethodNotAllowedEvent(
    methodName: String,
    parameters: Map<String, Any>?,
) : AnalyticsEvent2 {

    override val data: LinkedHashMap<String, Any> = linkedMapOf(
        "className" to EventTypes::class.java.simpleName,
        "methodName" to methodName
    )

    override val eventName: String
        get() = "log_method_not_allowed"

    init {
        if (parameters != null) {
            data["parameters"] = parameters
        }
    }
}
