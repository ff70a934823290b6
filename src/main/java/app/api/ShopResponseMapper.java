package app.api;

import Observable;
import Function;
import retrofit2.Response;
import HttpException;
import T8.j_2;
import app.datastore2.Logger2;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;

import okhttp3.Response;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.HttpException;
import io.reactivex.rxjava3.functions.Function;

/**
 * Converts a raw call result into a stream item: each of the three failure cases logs and returns
 * an error item wrapping the whole response, so callers can still reach its code and body.
 */
public final class ShopResponseMapper implements d_2 {

    @Override // Function
    public final Object apply(Object obj) {
        D_2 apiResponse = (D_2) obj;
        // A non-2xx status is checked before the body is read, since the body is only cast and
        // inspected on success.
        if (!apiResponse.a.isSuccessful()) {
            Response response = apiResponse.a;
            Logger2.logKeyValue("RestAuth", "Failed rest call with code: " + String.valueOf(response.code()) + " and message: " + response.message());
            return n_2.g(new i_2(apiResponse));
        }
        ShopResponse shopResponse = (ShopResponse) apiResponse.b;
        // A successful status with no body still counts as a failure instead of passing null
        // downstream.
        if (shopResponse == null) {
            Logger2.logKeyValue("RestAuth", "status code 200 with null body");
            return n_2.g(new i_2(apiResponse));
        }
        // The server can answer 200 yet flag failure in the body itself; that is treated like a
        // transport failure.
        if (!shopResponse.isSuccess()) {
            Logger2.logKeyValue("RestAuth", "status code 200 with error body: " + shopResponse);
            return n_2.g(new i_2(apiResponse));
        }
        return new j_2<>(shopResponse);
    }
}
