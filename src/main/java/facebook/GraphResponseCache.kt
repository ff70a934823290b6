/*
 * Concurrent map of JSON responses, keyed by access token in TokenResponseCallback.
 */
package facebook

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object GraphResponseCache {
    @JvmField
    val jsonCache = ConcurrentHashMap<String, JSONObject>()
}
