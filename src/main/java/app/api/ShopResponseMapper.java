/*
 * Turns a Retrofit response into an Observable that emits the ShopResponse body only when the HTTP
 * status is 2xx, the body is non-null and its success flag is set. In every other case it logs
 * under the RestAuth key and emits an HttpException. Because it returns an Observable, it can
 * serve as a flatMap step over ShopApi's Observable<Response<…>> calls.
 */
package app.api;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import retrofit2.HttpException;
import app.datastore2.Logger2;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;

import okhttp3.Response;

public final class ShopResponseMapper implements Function<Object, Object> {

    @Override // Function
    public final Object apply(Object obj) {
        // The cast throws ClassCastException for any input that is not a retrofit2.Response, which
        // is why only the Response-wrapped ShopApi calls fit here.
        retrofit2.Response<?> apiResponse = (retrofit2.Response<?>) obj;
        if (!apiResponse.raw().isSuccessful()) {
            Response response = apiResponse.raw();
            Logger2.logKeyValue("RestAuth", "Failed rest call with code: " + String.valueOf(response.code()) + " and message: " + response.message());
            return Observable.error(new HttpException(apiResponse));
        }
        ShopResponse shopResponse = (ShopResponse) apiResponse.body();
        // A 2xx status with an empty or unparsable body still leaves the body null.
        if (shopResponse == null) {
            Logger2.logKeyValue("RestAuth", "status code 200 with null body");
            return Observable.error(new HttpException(apiResponse));
        }
        // The HttpException wraps the HTTP response, so its code is the 2xx status and not the
        // shop's error.
        if (!shopResponse.isSuccess()) {
            Logger2.logKeyValue("RestAuth", "status code 200 with error body: " + shopResponse);
            return Observable.error(new HttpException(apiResponse));
        }
        return Observable.just(shopResponse);
    }
}
