/*
 * Turns a Retrofit response into the shop answer its converter produced, or throws for failed or
 * empty responses.
 */
package app.parse

import com.google.gson.Gson
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import retrofit2.HttpException
import retrofit2.Response

object ResponseParser {
    /**
     * An HTTP failure or an empty body becomes an HttpException, whose error body stays unread for
     * ApiResponseParser; any shop answer, also one with success false, is returned for the caller
     * to branch on.
     */
    @JvmStatic
    fun parse(response: Response<*>): ShopResponse<*> {
        val body = response.body()
        // A 204 answer counts as successful but has a null body, so it throws too.
        if (!response.isSuccessful || body == null) {
            throw HttpException(response)
        }
        // The unchecked cast throws ClassCastException when the body is another type, for example
        // the String of a Response<String>.
        return body as ShopResponse<*>
    }

    /** The body was already read by the call's Gson converter, so the given Gson is not needed. */
    @JvmStatic
    fun parse(response: Response<*>, gson: Gson): ShopResponse<*> = parse(response)
}
