/*
 * Builds the Retrofit ShopApi service and stores it in api. The base URL comes from the
 * constructor argument, falling back to DataStorePreferences. In production it is normalised
 * through UrlHelper, which is also published as UrlHelper.instance. Requests share the OkHttp
 * client from OkHttpClientProvider. The companion instance is not set by this constructor.
 */
package app.api

import app.datastore2.DataStorePreferences
import app.datastore2.UrlHelper
import app.json.JsonSupport
import java.net.MalformedURLException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class EmpShopClient(baseUrl: String?) {

    val api: EmpShopApiHolder

    init {
        var BASE_URL: String = baseUrl ?: DataStorePreferences.getApiUrl()

        val isProduction = UrlHelper.isProduction
        if (isProduction) {
            try {
                val urlHelper = UrlHelper(BASE_URL)
                UrlHelper.instance = urlHelper
                BASE_URL = urlHelper.normalizedBaseUrl
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
        }

        if (!BASE_URL.endsWith("/")) {
            BASE_URL = "$BASE_URL/"
        }

        val gson = JsonSupport.createGson()
        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(OkHttpClientProvider.getClient())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
        val service = retrofit.create(ShopApi::class.java)

        api = EmpShopApiHolder(service)
    }

    companion object {
        @JvmField
        var instance: EmpShopClient? = null
    }
}
