/*
 * Each instance holds one Gson built by JsonSupport.createGson.
 */
package app.startup2

import com.google.gson.Gson

class GsonProvider {
    val gson: Gson = app.json.JsonSupport.createGson()
}
