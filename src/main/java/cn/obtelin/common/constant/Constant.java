/*
 * Groups the app's shared string and integer codes into nested interfaces, so each family of
 * values (login state, payment, certificates, cards, orders, push keys, page codes, announcement
 * pages) is reached by a qualified name such as Constant.Pay.TYPE_WECHAT. Fields declared in an
 * interface are implicitly public, static and final, so these interfaces act only as namespaces
 * and are never instantiated. There is no state and no behaviour. Every value is a compile-time
 * constant, so changing one means recompiling each class that uses it.
 */
package cn.obtelin.common.constant;

public class Constant {

    /**
     * The three document names and the DOCUMENT_TYPE key are plain strings. Any code matching them
     * must use equals rather than ==.
     */
    public static final String PRIVACY_POLICY = "PrivacyPolicy"; // 用户隐私协议
    public static final String SERVICE_PROTOCOL = "ServiceProtocol"; // 服务协议
    public static final String PAYMENT_PROTOCOL = "PaymentProtocol"; // 支付协议
    public static final String DOCUMENT_TYPE = "DocumentType";

    /**
     * Integer request code. It differs from LoginState.REQUEST_CODE (3), so the two stay
     * distinguishable if both are checked against the same returned code.
     */
    public static final int REQUEST_CODE_CHOOSE = 500;
    public static final String RESULT = "result";

    /**
     * The only member here is success = 0.
     */
    public interface Result {
        int success = 0;
    }

    /**
     * KEY and REQUEST_CODE sit next to the outcome values SUCCESS = 1 and FAILURE = 0. FAILURE has
     * the same value as Result.success, so an int must be checked against the interface it
     * actually came from.
     */
    public interface LoginState {
        String KEY = "loginstate";
        int REQUEST_CODE = 3;

        int SUCCESS = 1;
        int FAILURE = 0;
    }

    public interface LoginResult {
        String KEY = "login_result";
        String KEY_TOKEN = "key_token";
        String KEY_TOKEN_TYPE = "key_token_type";

    }

    /**
     * These codes are strings, not ints. SIGN_IN is "0", LOGIN is "1" and CHANGE_PHONE is "2", so
     * declaration order does not follow value order.
     */
    public interface SecurityCode {
        String LOGIN = "1";
        String SIGN_IN = "0";
        String CHANGE_PHONE = "2";
    }

    /**
     * Holds two kinds of value: the Y/N flags and the NORMAL/EXPIRED/FORBID states.
     */
    public interface Status {
        String Y = "Y";
        String N = "N";
        String NORMAL = "NORMAL";
        String EXPIRED = "EXPIRED";
        String FORBID = "FORBID";
    }

    public interface Bill {
        String PLUS = "PLUS";
        String MINUS = "MINUS";
    }

    /**
     * Ids 0 to 11 run consecutively. After them come 79, 80 and then 18, declared out of numeric
     * order. A switch over these ids needs every value to be unique, because duplicate case labels
     * do not compile.
     */
    public interface ServiceID {
        int CZB = 0;
        int SETTLE = 1;
        int ETC = 2;
        int OIL = 3;
        int SU_TONG = 4;
        int GOLD = 5;
        int SLIVER = 6;
        int CAR_BU_TIE = 7;
        int SERVICE = 8;
        int ERROR_ALERT = 9;
        int BUY = 10;
        int MOORAGE = 11;

        /**
         * 到家etc服务标识码
         */
        int CAR_HOME_ETC = 79;
        /**
         * 三哥救援服务标识码
         */
        int THREE_BOY_RESCUE = 80;
        int SETTLE_MOORAGE = 18;
    }

    public interface PayService {
        int MEMBERSHIP = 1; //会员
    }

    /**
     * Holds two groups of values: the MODE_ values and the channel values (TYPE_WECHAT,
     * TYPE_ALIPAY, JOINPAY_WECHATAPP). JOINPAY_WECHATAPP is the TYPE_WECHAT value with a prefix,
     * so an exact comparison never confuses the two.
     */
    public interface Pay {
        String MODE_DIRECT = "DIRECT";
        String MODE_SDK = "SDK";
        String MODE_URL = "URL";

        String TYPE_WECHAT = "WECHATAPP";
        String TYPE_ALIPAY = "ALIPAYAPP";
        String JOINPAY_WECHATAPP = "JOINPAY_WECHATAPP";
    }

    public interface Certificate {
        String DRIVER_LICENSE = "DRIVER_LICENSE";  //驾驶证
        String ID_CARD = "ID_CARD";   //身份证
        String DRIVING_LICENCE = "DRIVING_LICENCE";  //行驶证
    }

    public interface CardType {
        String OIL_CARD = "OLI_CARD"; //油卡
        String ETC_CARD = "ETC_CARD"; //ETC卡
    }

    /**
     * Each Status_n simply equals n (Status_0 is 0, through Status_7 is 7). The names carry no
     * meaning beyond the number.
     */
    public interface CommonStatus {
        int Status_0 = 0;
        int Status_1 = 1;
        int Status_2 = 2;
        int Status_3 = 3;
        int Status_4 = 4;
        int Status_5 = 5;
        int Status_6 = 6;
        int Status_7 = 7;
    }

    /**
     * These values use the OLI_ spelling, as CardType.OIL_CARD does. Code matching them should use
     * the constants rather than a literal spelled from the constant name.
     */
    public interface OilCardCompany {
        String OIL_PEC = "OLI_PEC";//中石化
        String OIL_PET = "OLI_PET";//中石油
    }

    /**
     * These are a separate set of codes from OilCardCompany. A value from one set never equals its
     * counterpart in the other.
     */
    public interface CardCompany {
        String SINOPEC = "SINOPEC";//中石化充值卡
        String PETROCHINA = "PETROCHINA";//中石油充值卡
    }

    /**
     * The review states are strings. Matching must use equals.
     */
    public interface VehicleStatus {
        String UNREVIEWED = "UNREVIEWED";//未审核
        String REFUSE = "REFUSE";//审核未通过
        String PASS = "PASS";// 审核通过，当前车辆
    }

    /**
     * Six distinct card states are held as strings.
     */
    public interface CardStatus {
        String CANCEL = "CANCEL";//未办卡
        String AUDIT_IN = "AUDIT_IN";//审核中
        String AUDIT_SUCCESS = "AUDIT_SUCCESS";//审核通过
        String CAN_APPLY = "CAN_APPLY";//可办卡
        String AUDIT_FAIL = "AUDIT_FAIL";//审核失败
        String CARD_ALREADY = "CARD_ALREADY";//已办卡
    }

    /**
     * Of these, only SERVICE_APPLY describes opening a service. The other five are
     * SERVICE_-prefixed states.
     */
    public interface ServiceStatus {

        String SERVICE_UNPAID = "SERVICE_UNPAID";//    未支付
        String SERVICE_HANDLING = "SERVICE_HANDLING";
        String SERVICE_INUSE = "SERVICE_INUSE";//    使用中
        String SERVICE_UNBIND = "SERVICE_UNBIND";//    未绑定
        String SERVICE_RENEW = "SERVICE_RENEW";
        String SERVICE_APPLY = "SERVICE_APPLY";// 开通服务

    }

    //消息推送自定义消息标识
    public interface PushKey {
        String CUSTOM = "push_custom";//自定义的字段，这里是json字符串格式
        String EXTRA = "push_extra";//自定义的字段，这后面是pushKey的值
        String OPEN_PAGE = "open_page";//打开归属某一页
        String SELECT_INDEX = "select_index";//打开某一页的第几个类
        String URL = "url";//url，会自动跳转到网页
    }

    /**
     * LevelID holds the same numbers 0 to 3 as strings that LevelID_INT holds as ints. Both must
     * be kept in step when a level is added; Integer.parseInt turns one form into the other.
     */
    public interface LevelID {
        String NORMAL = "0";//普通用户
        String SILVER = "1";//白银会员
        String GOLD = "2";//黄金会员
        String BLACK = "3";//黑金会员
    }

    public interface LevelID_INT {
        int NORMAL = 0;//普通用户
        int SILVER = 1;//白银会员
        int GOLD = 2;//黄金会员
        int BLACK = 3;//黑金会员
    }

    /**
     * ALL and the ORDER_ values share this interface with the PAY_PAID and PAY_UNPAYED strings.
     */
    public interface OrderType {
        String ALL = "ALL";//全部
        String ORDER_UNPAID = "ORDER_UNPAID";//待付款
        String ORDER_ONGOING = "ORDER_ONGOING";//进行中
        String ORDER_FINISHED = "ORDER_FINISHED";//已结束
        String ORDER_REFUND = "ORDER_REFUND";//退款
        String PAY_PAID = "PAY_PAID";
        String PAY_UNPAYED = "PAY_UNPAYED";
    }

    public interface PlateColor {
        String NONE = "NONE";//无
        String GREEN = "GREEN";//绿色
        String BLUE = "BLUE";//蓝色底
        String YELLOW = "YELLOW";//黄色
    }

    /**
     * Page codes are the strings "0" to "14". BUY_SERVICE_LIST_PAYED is "9" and
     * BUY_SERVICE_LIST_ALL is "8", declared out of numeric order. Existing codes should not be
     * renumbered, because matching is by value.
     */
    public interface OpenPage {
        //油卡信息
        String CHARGE_OID_CARD = "0";
        //申请油卡
        String APPLY_OIL_CARD = "1";
        //选择机构
        String CHOOSE_OLI_CARD = "2";
        //车辆信息
        String CHOOSE_VEHICLE_INFO = "3";
        //个人中心-我的钱包
        String MINE_WALLET = "4";
        //纯收益
        String MINE_PROFIT_LIST = "5";
        //消息
        String MESSAGE = "6";
        //待支付订单
        String BUY_SERVICE_LIST_UN_PAYED = "7";
        //已支付订单
        String BUY_SERVICE_LIST_PAYED = "9";
        //全部订单
        String BUY_SERVICE_LIST_ALL = "8";
        //续费提醒
        String MEMBERSHIP_RENEW = "10";
        //签约
        String MEMBERSHIP_UPDATE = "11";
        //签到还积分
        String INTEGRAL_SIGN_IN = "12";
        //积分提醒
        String INTEGRAL_LIST = "13";
        //积分商城
        String INTEGRAL_GOODS = "14";
    }

    /**
     * 登陆 注册 切换 找回密码
     */
    public interface AnnounceType {
        /**
         * Every AnnounceType value is the same text as its constant name. This lets a value be
         * read back as its name, for example "HOME" for HOME.
         */
        String LOGIN = "LOGIN"; // 登陆
        String ALL = "ALL"; // 全部页面
        String WALLET = "WALLET"; // 钱包
        String ACCOUNT_SETTING = "ACCOUNT_SETTING"; // 账号设置
        String HOME = "HOME"; // 首页

        String ORDER_ALL = "ORDER_ALL"; // 全部订单
        String ORDER_PAYED = "ORDER_PAYED"; // 已支付订单
        String ORDER_UNPAYED = "ORDER_UNPAYED"; // 未支付订单

        String CHOOSE_VEHICLE_INFO = "CHOOSE_VEHICLE_INFO"; // 车辆信息

        String PAYMENT = "PAYMENT"; // 支付
        String OIL_RECHARGE = "OIL_RECHARGE"; // 加油流程

        String FINDPWD = "FINDPWD"; // 忘记密码
        String MEMBERSHIP_JOIN = "MEMBERSHIP_JOIN"; // 会员加入
        String MEMBERSHIP_RENEW = "MEMBERSHIP_RENEW"; // 会员续费
        String MEMBERSHIP_UPDATE = "MEMBERSHIP_UPDATE"; // 会员升级
        String INTEGRAL_SIGN_IN = "INTEGRAL_SIGN_IN"; // 签到赚积分
        String INTEGRAL_LIST = "INTEGRAL_LIST"; // 积分明细
        String INTEGRAL_GOODS = "INTEGRAL_GOODS"; // 积分商品
        String PAY_MEMBERSHIP_FEE = "PAY_MEMBERSHIP_FEE"; // 会费支付

        String CHANGE_PHONE = "CHANGE_PHONE"; // 换手机号流程

        String ADDRESS_MANAGE = "ADDRESS_MANAGE"; // 地址管理流程
        String SETTING_WALLET_PWD = "SETTING_WALLET_PWD"; // 设置钱包密码流程
        String CHOOSE_OIL_CARD = "CHOOSE_OIL_CARD"; // 选择油卡流程
        String APPLY_OIL_CARD = "APPLY_OIL_CARD"; // 申请油卡流程
    }

    /**
     * STAE0, STAE1 and STAE2 equal 0, 1 and 2. Their names carry nothing beyond that number.
     */
    public interface TransferType {
        int STAE0 = 0;
        int STAE1 = 1;
        int STAE2 = 2;
    }

}
