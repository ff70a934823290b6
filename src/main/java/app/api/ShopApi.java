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

/**
 * Shop server endpoints; paths are relative to the base URL of whatever builds this interface.
 */
public interface ShopApi {
    /**
     * Device, remote-user, user and refresh authorization all post to this same path and differ
     * only in body and response type, so the body type decides which flow the server runs.
     */
    @U9.o_2("rest/v1-1/Auth/doAuthorization")
    K8.n_2<Q9.D_2<ShopResponse<DeviceAuthResponse>>> authorizeDevice(@U9.a_2 DeviceAuthBody deviceAuthBody);

    @U9.o_2("rest/v1-1/Auth/doAuthorization")
    K8.n_2<Q9.D_2<ShopResponse<UserAuthResponse>>> authorizeRemoteUser(@U9.a_2 RemoteUserAuthBody remoteUserAuthBody);

    @U9.o_2("rest/v1-1/Auth/doAuthorization")
    K8.n_2<Q9.D_2<ShopResponse<UserAuthResponse>>> authorizeUser(@U9.a_2 UserAuthBody userAuthBody);

    /**
     * The v3 endpoints cover login checks and passkeys, alongside v1-1 and v2 paths; changing a
     * version segment changes which server contract is used.
     */
    @U9.o_2("rest/v3/Auth/checkLogin")
    K8.n_2<Q9.D_2<ShopResponse<CheckUserAuthorizationResponse>>> checkUserAuthorization(@U9.a_2 CheckUserAuthorizationBody checkUserAuthorizationBody);

    /**
     * Endpoints taking an Authorization header expect the caller to supply the full header value;
     * the interface adds no prefix or token itself.
     */
    @U9.o_2("rest/v1-1/Content/bsc/membership")
    K8.n_2<Q9.D_2<ShopResponse<BscMembershipResponse>>> fetchBscMembership(@U9.i_2("Authorization") String authorization, @U9.a_2 BscMembershipBody bscMembershipBody);

    @U9.o_2("rest/v1-1/Content/getAvailableInstances")
    K8.n_2<Q9.D_2<ShopResponse<AvailableInstancesBodyResponse>>> fetchAvailableInstances(@U9.i_2("Authorization") String authorization, @U9.a_2 AvailableInstancesBody availableInstancesBody);

    /**
     * No Authorization header here, unlike most content calls; the body carries whatever
     * identifies the basket.
     */
    @U9.o_2("rest/v1-1/Content/getBasketSize")
    K8.n_2<Q9.D_2<ShopResponse<BasketCounterResponse>>> fetchBasketSize(@U9.a_2 BasketCounterBody basketCounterBody);

    @U9.o_2("rest/v1-1/User/getBasicUserData")
    K8.n_2<Q9.D_2<ShopResponse<BasicUserDataResponse>>> fetchBasicUserData(@U9.i_2("Authorization") String authorization, @U9.a_2 BasicUserDataBody basicUserDataBody);

    @U9.o_2("rest/v1-1/Content/getCouponCodeValues")
    K8.n_2<Q9.D_2<ShopResponse<CouponDetailResponse>>> fetchCouponDetail(@U9.i_2("Authorization") String authorization, @U9.a_2 CouponDetailBody couponDetailBody);

    /**
     * The navigation and search-suggestion GETs return the response object directly, not wrapped
     * in the call result, so the status-code and null-body checks of the response mapper cannot
     * run on them.
     */
    @U9.f_2("api/navigation")
    K8.t_2<ShopResponse<NavigationHolder>> fetchNavigation(@U9.t_2("parentAsChild") boolean parentAsChild);

    /**
     * Same path as fetchNavigation with an added lang query parameter; both send parentAsChild.
     */
    @U9.f_2("api/navigation")
    K8.t_2<ShopResponse<NavigationHolder>> fetchNavigationForLanguage(@U9.t_2("lang") String lang, @U9.t_2("parentAsChild") boolean parentAsChild);

    @U9.o_2("rest/v2/Order/getOrderList")
    K8.n_2<Q9.D_2<ShopResponse<OrderListResponse>>> fetchOrderList(@U9.i_2("Authorization") String authorization, @U9.a_2 OrderListBody orderListBody);

    @U9.o_2("rest/v1-1/Content/privacy")
    K8.n_2<Q9.D_2<ShopResponse<PrivacyInformation>>> fetchPrivacyInformation(@U9.a_2 LocaleBody localeBody);

    @U9.o_2("rest/v2/Content/getAppData")
    K8.n_2<Q9.D_2<ShopResponse<AppData>>> fetchAppData(@U9.i_2("Authorization") String authorization, @U9.a_2 AppDataBody appDataBody);

    @U9.o_2("rest/v1-1/Content/getAppUpdateInformation")
    K8.n_2<Q9.D_2<ShopResponse<AppUpdateInformationResponse>>> fetchAppUpdateInformation(@U9.a_2 AppUpdateInformationBody appUpdateInformationBody);

    @U9.o_2("rest/v1-1/Content/getInstanceByLocale")
    K8.n_2<Q9.D_2<ShopResponse<InstanceByResponse>>> fetchInstanceByLocale(@U9.a_2 InstanceByLocaleBody instanceByLocaleBody);

    @U9.o_2("rest/v1-1/Content/getInstanceByUrl")
    K8.n_2<Q9.D_2<ShopResponse<InstanceByResponse>>> fetchInstanceByUrl(@U9.i_2("Authorization") String authorization, @U9.a_2 InstanceByUrlBody instanceByUrlBody);

    @U9.o_2("rest/v3/Auth/passkeyStartRecovery")
    K8.n_2<Q9.D_2<ShopResponse<EmpServerResponse>>> startPasskeyRecovery(@U9.i_2("Authorization") String authorization, @U9.a_2 EmailBody emailBody);

    @U9.o_2("rest/v3/Auth/passkeyStartReset")
    K8.n_2<Q9.D_2<ShopResponse<EmpServerResponse>>> startPasskeyReset(@U9.i_2("Authorization") String authorization, @U9.a_2 EmailBody emailBody);

    /**
     * The response type is raw, so no typed payload is read from feedback replies and only the
     * success flag is meaningful.
     */
    @U9.o_2("rest/v1-1/Content/sendFeedback")
    K8.n_2<Q9.D_2<ShopResponse>> sendFeedback(@U9.i_2("Authorization") String authorization, @U9.a_2 SendFeedbackBody sendFeedbackBody);

    @U9.o_2("rest/v1-1/User/doLogoutByToken")
    K8.n_2<Q9.D_2<ShopResponse<LogoutResponse>>> logoutByToken(@U9.i_2("Authorization") String authorization, @U9.a_2 LogoutBody logoutBody);

    @U9.o_2("rest/v3/Auth/passkeyDoRecovery")
    K8.n_2<Q9.D_2<ShopResponse<PasskeyResponse>>> recoverPasskey(@U9.i_2("Authorization") String authorization, @U9.a_2 DoRecoverPasskeyBody doRecoverPasskeyBody);

    @U9.o_2("rest/v3/Auth/passkeyDoReset")
    K8.n_2<Q9.D_2<ShopResponse<PasskeyResponse>>> resetPasskey(@U9.i_2("Authorization") String authorization, @U9.a_2 DoResetPasskeyBody doResetPasskeyBody);

    @U9.o_2("rest/v2/Auth/doRegistration")
    K8.n_2<Q9.D_2<ShopResponse<UserAuthResponse>>> register(@U9.i_2("Authorization") String authorization, @U9.a_2 RegistrationBody registrationBody);

    /**
     * Refresh uses the authorization path, not a separate refresh endpoint, and sends no
     * Authorization header, so the refresh credential must be in the body.
     */
    @U9.o_2("rest/v1-1/Auth/doAuthorization")
    K8.n_2<Q9.D_2<ShopResponse<UserAuthResponse>>> refreshAuth(@U9.a_2 RefreshAuthBody refreshAuthBody);

    @U9.o_2("rest/v3/Auth/verifyAuthenticationOptions")
    K8.n_2<Q9.D_2<ShopResponse<VerifyAuthenticationPasskeyResponse>>> verifyAuthenticationPasskey(@U9.i_2("Authorization") String authorization, @U9.a_2 VerifyAuthenticationPasskeyBody verifyAuthenticationPasskeyBody);

    @U9.o_2("rest/v3/Auth/verifyRegistrationOptions")
    K8.n_2<Q9.D_2<ShopResponse<VerifyRegisterPasskeyResponse>>> verifyRegisterPasskey(@U9.i_2("Authorization") String authorization, @U9.a_2 VerifyRegisterPasskeyBody verifyRegisterPasskeyBody);

    /**
     * The query is passed as the q parameter unmodified; an empty or null query is sent as given.
     */
    @U9.f_2("api/searchsuggestions")
    K8.t_2<ShopResponse<SearchSuggestion>> searchSuggestions(@U9.t_2("q") String query);

    /**
     * The favorites calls use the direct-response form like navigation, so HTTP failures surface
     * as stream errors rather than a wrapped response.
     */
    @U9.o_2("rest/v1-1/User/updateFavs")
    K8.t_2<ShopResponse<NavigationFavoriteHolder>> updateFavorites(@U9.i_2("Authorization") String authorization, @U9.a_2 NavigationFavoriteHolder navigationFavoriteHolder);

    /**
     * A GET-style read, declared as a post with no body, relying only on the Authorization header.
     */
    @U9.o_2("rest/v1-1/User/getFavs")
    K8.t_2<ShopResponse<NavigationFavoriteHolder>> fetchFavorites(@U9.i_2("Authorization") String authorization);
}
