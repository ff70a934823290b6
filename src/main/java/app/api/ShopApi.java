/*
 * Declares the shop backend's HTTP endpoints as a Retrofit interface, with request bodies
 * serialized and response bodies parsed by whatever converter the Retrofit instance is built with.
 * Most calls are POSTs returning Observable<Response<ShopResponse<T>>>, which keeps the HTTP
 * status visible so a step like ShopResponseMapper can check the status, the body and the shop
 * success flag in turn. The navigation, search and favorites calls instead return
 * Single<ShopResponse<T>>; Retrofit fails those with an HttpException on a non-2xx status, and the
 * caller sees the ShopResponse with its success flag unchecked. Authenticated calls take the
 * Authorization header as a plain string argument on each call.
 */
package app.api;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.AppDataBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.AppUpdateInformationBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.AvailableInstancesBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.BasicUserDataBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.BasketCounterBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.BscMembershipBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.CouponDetailBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.DeviceAuthBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.DoRecoverPasskeyBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.DoResetPasskeyBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.EmailBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.InstanceByLocaleBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.InstanceByUrlBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.LocaleBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.LogoutBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.OrderListBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RefreshAuthBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RegistrationBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RemoteUserAuthBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.SendFeedbackBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.UserAuthBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.CheckUserAuthorizationBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.VerifyAuthenticationPasskeyBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.VerifyRegisterPasskeyBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.AppData;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationFavoriteHolder;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationHolder;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.PrivacyInformation;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.SearchSuggestion;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.AppUpdateInformationResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.AvailableInstancesBodyResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.BasicUserDataResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.BasketCounterResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.BscMembershipResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.CouponDetailResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.DeviceAuthResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.EmpServerResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.InstanceByResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.LogoutResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.OrderListResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.PasskeyResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth.CheckUserAuthorizationResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth.VerifyAuthenticationPasskeyResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth.VerifyRegisterPasskeyResponse;
import com.google.gson.JsonObject;
import retrofit2.http.POST;
import retrofit2.http.GET;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Query;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import retrofit2.Response;

public interface ShopApi {
    /**
     * authorizeDevice, authorizeRemoteUser, authorizeUser and refreshAuth all post to this same
     * path and differ only in the body type, so which grant is requested depends entirely on the
     * serialized fields of that body.
     */
    @POST("rest/v1-1/Auth/doAuthorization")
    Observable<Response<ShopResponse<DeviceAuthResponse>>> authorizeDevice(@Body DeviceAuthBody deviceAuthBody);

    /**
     * Returns the same UserAuthResponse shape as authorizeUser and refreshAuth, so one handler can
     * process all three user logins.
     */
    @POST("rest/v1-1/Auth/doAuthorization")
    Observable<Response<ShopResponse<UserAuthResponse>>> authorizeRemoteUser(@Body RemoteUserAuthBody remoteUserAuthBody);

    @POST("rest/v1-1/Auth/doAuthorization")
    Observable<Response<ShopResponse<UserAuthResponse>>> authorizeUser(@Body UserAuthBody userAuthBody);

    /**
     * Unlike the other v3 auth calls, this one sends no Authorization header, so everything the
     * check needs travels in the body.
     */
    @POST("rest/v3/Auth/checkLogin")
    Observable<Response<ShopResponse<CheckUserAuthorizationResponse>>> checkUserAuthorization(@Body CheckUserAuthorizationBody checkUserAuthorizationBody);

    /**
     * The authorization string goes out verbatim, so any scheme prefix must already be part of it;
     * Retrofit leaves the header out when the value is null.
     */
    @POST("rest/v1-1/Content/bsc/membership")
    Observable<Response<ShopResponse<BscMembershipResponse>>> fetchBscMembership(@Header("Authorization") String authorization, @Body BscMembershipBody bscMembershipBody);

    @POST("rest/v1-1/Content/getAvailableInstances")
    Observable<Response<ShopResponse<AvailableInstancesBodyResponse>>> fetchAvailableInstances(@Header("Authorization") String authorization, @Body AvailableInstancesBody availableInstancesBody);

    /**
     * Sent without an Authorization header, so only what is in the body identifies whose basket is
     * counted.
     */
    @POST("rest/v1-1/Content/getBasketSize")
    Observable<Response<ShopResponse<BasketCounterResponse>>> fetchBasketSize(@Body BasketCounterBody basketCounterBody);

    @POST("rest/v1-1/User/getBasicUserData")
    Observable<Response<ShopResponse<BasicUserDataResponse>>> fetchBasicUserData(@Header("Authorization") String authorization, @Body BasicUserDataBody basicUserDataBody);

    @POST("rest/v1-1/Content/getCouponCodeValues")
    Observable<Response<ShopResponse<CouponDetailResponse>>> fetchCouponDetail(@Header("Authorization") String authorization, @Body CouponDetailBody couponDetailBody);

    /**
     * Returns the parsed body directly rather than a Response, so this path never passes through
     * ShopResponseMapper and its success flag is left for the subscriber to check.
     */
    @GET("api/navigation")
    Single<ShopResponse<NavigationHolder>> fetchNavigation(@Query("parentAsChild") boolean parentAsChild);

    /**
     * Retrofit drops a query parameter whose value is null, so a null lang sends the same request
     * as fetchNavigation.
     */
    @GET("api/navigation")
    Single<ShopResponse<NavigationHolder>> fetchNavigationForLanguage(@Query("lang") String lang, @Query("parentAsChild") boolean parentAsChild);

    /**
     * Lives under the v2 path, unlike most content and user calls here, so changing its body or
     * response type has to follow that version.
     */
    @POST("rest/v2/Order/getOrderList")
    Observable<Response<ShopResponse<OrderListResponse>>> fetchOrderList(@Header("Authorization") String authorization, @Body OrderListBody orderListBody);

    /**
     * No Authorization header is sent; the locale in the body is the only input.
     */
    @POST("rest/v1-1/Content/privacy")
    Observable<Response<ShopResponse<PrivacyInformation>>> fetchPrivacyInformation(@Body LocaleBody localeBody);

    /**
     * Shares AppDataBody with fetchRfidSearchConfig, so one body instance can be reused for both
     * requests.
     */
    @POST("rest/v2/Content/getAppData")
    Observable<Response<ShopResponse<AppData>>> fetchAppData(@Header("Authorization") String authorization, @Body AppDataBody appDataBody);

    /** The RFID search configuration of the locale's shop (the start-up asks for it when the font-logo flag is set). */
    @POST("rest/v1-1/Content/getRfidSearchConfig")
    Observable<Response<ShopResponse<JsonObject>>> fetchRfidSearchConfig(@Header("Authorization") String authorization, @Body AppDataBody appDataBody);

    /**
     * Needs no Authorization header, so it can run before any device or user authorization has
     * succeeded.
     */
    @POST("rest/v1-1/Content/getAppUpdateInformation")
    Observable<Response<ShopResponse<AppUpdateInformationResponse>>> fetchAppUpdateInformation(@Body AppUpdateInformationBody appUpdateInformationBody);

    /**
     * Two lookups return the same InstanceByResponse: by locale without a header, and by URL with
     * an Authorization header.
     */
    @POST("rest/v1-1/Content/getInstanceByLocale")
    Observable<Response<ShopResponse<InstanceByResponse>>> fetchInstanceByLocale(@Body InstanceByLocaleBody instanceByLocaleBody);

    @POST("rest/v1-1/Content/getInstanceByUrl")
    Observable<Response<ShopResponse<InstanceByResponse>>> fetchInstanceByUrl(@Header("Authorization") String authorization, @Body InstanceByUrlBody instanceByUrlBody);

    /**
     * The passkey start calls take only an e-mail body and return the generic EmpServerResponse
     * rather than passkey data.
     */
    @POST("rest/v3/Auth/passkeyStartRecovery")
    Observable<Response<ShopResponse<EmpServerResponse>>> startPasskeyRecovery(@Header("Authorization") String authorization, @Body EmailBody emailBody);

    @POST("rest/v3/Auth/passkeyStartReset")
    Observable<Response<ShopResponse<EmpServerResponse>>> startPasskeyReset(@Header("Authorization") String authorization, @Body EmailBody emailBody);

    /**
     * Declared with a raw ShopResponse, so no payload type is parsed and a caller can only use its
     * success status.
     */
    @POST("rest/v1-1/Content/sendFeedback")
    Observable<Response<ShopResponse>> sendFeedback(@Header("Authorization") String authorization, @Body SendFeedbackBody sendFeedbackBody);

    @POST("rest/v1-1/User/doLogoutByToken")
    Observable<Response<ShopResponse<LogoutResponse>>> logoutByToken(@Header("Authorization") String authorization, @Body LogoutBody logoutBody);

    /**
     * Returns PasskeyResponse, unlike the start calls above, which share EmailBody and
     * EmpServerResponse.
     */
    @POST("rest/v3/Auth/passkeyDoRecovery")
    Observable<Response<ShopResponse<PasskeyResponse>>> recoverPasskey(@Header("Authorization") String authorization, @Body DoRecoverPasskeyBody doRecoverPasskeyBody);

    @POST("rest/v3/Auth/passkeyDoReset")
    Observable<Response<ShopResponse<PasskeyResponse>>> resetPasskey(@Header("Authorization") String authorization, @Body DoResetPasskeyBody doResetPasskeyBody);

    /**
     * Returns the same UserAuthResponse as a login, so a successful registration can be handled
     * like a sign-in.
     */
    @POST("rest/v2/Auth/doRegistration")
    Observable<Response<ShopResponse<UserAuthResponse>>> register(@Header("Authorization") String authorization, @Body RegistrationBody registrationBody);

    /**
     * Same path as authorizeUser; only the RefreshAuthBody fields mark this as a refresh.
     */
    @POST("rest/v1-1/Auth/doAuthorization")
    Observable<Response<ShopResponse<UserAuthResponse>>> refreshAuth(@Body RefreshAuthBody refreshAuthBody);

    /**
     * The two verify calls post to separate v3 paths and each has its own body and response type,
     * so the registration and authentication payloads cannot be swapped.
     */
    @POST("rest/v3/Auth/verifyAuthenticationOptions")
    Observable<Response<ShopResponse<VerifyAuthenticationPasskeyResponse>>> verifyAuthenticationPasskey(@Header("Authorization") String authorization, @Body VerifyAuthenticationPasskeyBody verifyAuthenticationPasskeyBody);

    @POST("rest/v3/Auth/verifyRegistrationOptions")
    Observable<Response<ShopResponse<VerifyRegisterPasskeyResponse>>> verifyRegisterPasskey(@Header("Authorization") String authorization, @Body VerifyRegisterPasskeyBody verifyRegisterPasskeyBody);

    /**
     * The search text is sent as query parameter q, URL-encoded by Retrofit, and the result comes
     * back as a Single without HTTP status access.
     */
    @GET("api/searchsuggestions")
    Single<ShopResponse<SearchSuggestion>> searchSuggestions(@Query("q") String query);

    /**
     * Sends the whole favorites holder and receives one back, so the returned value is the holder
     * to keep after the update.
     */
    @POST("rest/v1-1/User/updateFavs")
    Single<ShopResponse<NavigationFavoriteHolder>> updateFavorites(@Header("Authorization") String authorization, @Body NavigationFavoriteHolder navigationFavoriteHolder);

    @POST("rest/v1-1/User/getFavs")
    Single<ShopResponse<NavigationFavoriteHolder>> fetchFavorites(@Header("Authorization") String authorization);
}
