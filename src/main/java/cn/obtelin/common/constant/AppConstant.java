/*
 * Holds the server roots and request paths as string constants, all built on SERVER. Each root
 * comes as a live and a test pair. BASE_URL, H5_TOTAL_URL and H5_M_URL start on the live roots and
 * are plain static fields, so they can be pointed at the test roots while the app runs. A request
 * URL is BASE_URL followed by a path, e.g. GET_USERS_INFO gives SERVER + "/api/users/info".
 * weixinAlipayCompletePage ends in "=", so the order number is appended to it.
 */
package cn.obtelin.common.constant;

/**
 * Server roots, endpoint paths (appended to {@link #BASE_URL}), switches and storage keys.
 */
public class AppConstant {

    /**
     * The one host setting: the system property {@code obtelin.server}, by default the server
     * stand-in on this machine. Every root below is built on it.
     */
    public static final String SERVER = System.getProperty("obtelin.server", "http://127.0.0.1:8765");

    /**
     * Each live root has a test twin that differs only by a /test segment in front, e.g. /api
     * against /test/api and /h5 against /test/h5.
     */
    public static final String BASE_URL2 = SERVER + "/api";
    public static final String BASE_URL_TEST = SERVER + "/test/api";
    public static final String H5_TOTAL_URL2 = SERVER + "/h5";
    public static final String H5_TOTAL_URL_TEST = SERVER + "/test/h5";
    public static final String H5_M_URL2 = SERVER + "/m";
    public static final String H5_M_URL_TEST = SERVER + "/test/m";

    /** The test environment is on when true; AppFrontActivity switches it. */
    public static boolean DEBUG = false;
    /** Shows the environment switch on the start screen and a test link on the Mine tab. */
    public static final boolean CHANGE_DEBUG = false;

    /**
     * These start on the live roots. weixinAlipayCompletePage below is built from H5_TOTAL_URL
     * once, when the class loads, so a later change of H5_TOTAL_URL does not reach it.
     */
    public static String BASE_URL = BASE_URL2;
    public static String H5_TOTAL_URL = H5_TOTAL_URL2;
    public static String H5_M_URL = H5_M_URL2;
    /** The page shown after a WeChat or Alipay payment. */
    public static String weixinAlipayCompletePage = H5_TOTAL_URL + "/payback?orderNumber=";

    /**
     * Reads H5_TOTAL_URL at each call, so unlike weixinAlipayCompletePage it follows a switch
     * between the live and test roots.
     */
    public static String APP_DOWN_NEW_VERSION_URL() {
        return H5_TOTAL_URL + "/download";
    }

    public static final String CHANNEL_CODE = "official";
    /** The analytics device id sent as the umeng_id header; empty while analytics has none. */
    public static final String Device_ID = "";
    public static final String Weixin_Pay_Id = "wx_obtelin_app";

    // start and user
    public static final String checkNewVersion = "/utils/version";
    public static final String getStartUp = "/utils/startup";
    public static final String GET_MESSAGE_ANNOUNCE = "/messages/announce";
    public static final String GET_CUSTOMERSERVICES_KE_FU = "/customerservices/kefu";
    public static final String GET_USERS_INFO = "/users/info";
    /**
     * Shares the path /users/info with GET_USERS_INFO, so the two differ only in how the request
     * is sent.
     */
    public static final String POST_USER_SETINFO = "/users/info";
    public static final String Post_Add_User_Address = "/users/address";
    /**
     * Builds on Post_Add_User_Address's path with an /update segment, so both land under
     * /users/address.
     */
    public static final String Post_Add_User_Address_Update = "/users/address/update";
    public static final String Get_Regions = "/regions";
    public static final String Post_Apply_Cert = "/users/apply_cert";
    public static final String POST_OCRSCAN = "/utils/ocrscan";
    public static final String Post_Add_Sign = "/users/sign";
    public static final String Post_Create_Contract = "/contracts/create";
    public static final String Post_Sign_Contract = "/contracts/sign";

    // vehicles and services
    public static final String GET_ALL_VEHICLE = "/vehicles";
    public static final String GET_BATCHGET_VEHICLE = "/vehicles/batchget";
    public static final String GET_VEHICLE_OPTIONS = "/vehicles/options";
    public static final String POST_MATCH_VEHICLE = "/vehicles/match";
    public static final String GET_VEHICLE_LIST = "/vehicles/moorage_list";
    public static final String GET_VEHICLE_MOORAGE = "/vehicles/moorage";
    public static final String POST_BIND_MOTORCADE = "/vehicles/bind_motorcade";
    public static final String GET_SERVICE_GET_MOTORCADES = "/regions/region_id/motorcades";
    public static final String GET_ALL_SERVICE = "/services";
    public static final String POST_SET_SELECTED_SERVICE = "/services/selected";

    // cards and recharges
    public static final String GET_CARD_HOLDER = "/cards/holder";
    public static final String GET_CARD_TYPE = "/cards/types";
    public static final String GET_CARD_LIST = "/cards/apply_list";
    /**
     * Already carries its query string, so any further parameter must be joined with & rather than
     * ?.
     */
    public static final String GET_ALL_CARD_OIL = "/cards/mine?type=OLI_CARD";
    public static final String GET_RECENT_CARD = "/cards/recent";
    public static final String Get_Card = "/cards/get";
    public static final String POST_USER_BIND_CARD = "/cards/bind";
    public static final String POST_APPLY_CARD = "/cards/apply";
    public static final String Post_Card_Submit = "/cards/submit";
    public static final String Post_Recharges = "/recharges";
    public static final String GET_ALL_COUPON = "/coupons";
    public static final String GET_BONUS = "/bonus";

    // orders
    public static final String Post_Order_Create = "/orders/create";
    public static final String Post_Recharge_Create = "/orders/recharge";
    public static final String POST_SET_ADDR = "/orders/set_address";

    // gas stations
    public static final String GET_OTHER_GASES_AUTH = "/gases/auth?phone=";
    public static final String GET_OTHER_GASES_ALL = "/gases";
    public static final String GET_OTHER_GAS = "/gases/detail";
    public static final String GET_OTHER_GAS_PAY = "/gases/pay";
    public static final String GET_OTHER_GAS_ALL_ORDERS = "/gases/orders";

    // points and shop
    public static final String GET_USERS_POINT = "/points";
    public static final String GET_USERS_POINT_LIST = "/points/list";
    public static final String PET_USERS_POINT_SIGNIN = "/points/signin";
    public static final String GET_INTEGRAL_SHARE = "/points/share";
    public static final String GET_PRODUCT_INTEGRAL = "/products/points";
    /**
     * Also carries its query (?type=SHOP), so more parameters are joined with &.
     */
    public static final String GET_PRODUCT_SHOP = "/products?type=SHOP";

    // membership and settling in
    public static final String GET_MEMBERSHIP_SERVERICE = "/memberships";
    public static final String get_level = "/memberships/levels";
    public static final String get_refill = "/memberships/refill";
    public static final String GET_REPAIR_FEE = "/memberships/repair_fee";
    public static final String GET_SETTLED_DOWN_CONDITION = "/settled/condition";
    public static final String POST_SETTLED_DOWN_VERIFY_SUBMIT = "/settled/verify";
    public static final String POST_SETTLED_PREAFFILIATE = "/settled/preaffiliate";
    public static final String POST_SETTLED_CONFIRM_IDENTITY = "/settled/confirm_identity";
    public static final String POST_SKIPAFFILIATE = "/settled/skip";

    // wallet
    public static final String GET_WALLET_INFO = "/wallet";
    public static final String POST_CHECK_PAYMENTCODE = "/wallet/check_paymentcode";
    public static final String POST_FINDPWD = "/wallet/findpwd";
    public static final String GET_USERS_ALL_TRADELOG = "/wallet/tradelog";

    // insurance
    public static final String GET_ALL_INSURANCE_COMPANY = "/insurances/companies";
    public static final String POST_INQUIRY_APPLY = "/insurances/inquiry/apply";
    public static final String GET_INQUIRY_DETAIL = "/insurances/inquiry";

    // SharedPreferences files and keys
    public static final String SP_Hotfix = "hotfix";
    public static final String SP_Hotfix_Path = "hotfix_path";
    public static final String SP_Introduce_Show = "introduce";
    public static final String SP_Introduce_Flag = "introduce_shown";
    public static final String SP_XiaoShouLuYan = "xiaoshouluyan";
    public static final String SP_XiaoShouLuYan_Show = "xiaoshouluyan_show";
}
