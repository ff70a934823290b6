// Stand-in for the tracking SDK's JSON helper (the SDK is not served by any registry): a JSON
// object's entries as a map of strings, as the web view's tracking calls hand them in.
package json

import org.json.JSONObject

object JsonParser {
    @JvmStatic
    fun toHashMap(json: String): HashMap<String, String> {
        val obj = JSONObject(json)
        val map = HashMap<String, String>()
        obj.keys().forEach { key -> map[key] = obj.get(key).toString() }
        return map
    }
}
