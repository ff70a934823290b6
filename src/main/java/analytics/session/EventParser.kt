/*
 * Contract for turning a map of string parameters into an EventPayload, possibly throwing
 * JSONException.
 */
package analytics.session

import events.EventPayload
import org.json.JSONException

interface EventParser {
    @Throws(JSONException::class)
    fun parse(params: Map<String, String>): EventPayload
}
