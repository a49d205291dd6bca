/*
 * Holds the shared constants for the SDK as static fields: server endpoint addresses, the game
 * page address, channel SDK class names with their numeric type codes and short names, and the
 * action values recognised for the custom URL scheme. It also holds file and preference names,
 * preference keys, request and result codes, and an enum naming which user-centre panel asked for
 * a jump. The class has no methods and no instance state, so it only supplies values for other
 * code to read. Values that are compile-time constants are copied into the classes that use them
 * when those classes are compiled.
 */
package com.ixtano.hc.c;

/**
 * Every member is static, so the class is used only through its name and is never instantiated for
 * its data.
 */
public class HCConfigInfo {

    /**
     * Each endpoint below appends a path to this base, which already ends in a slash, so the paths
     * are written without a leading one. Because every part is a compile-time constant, each
     * endpoint becomes a single string literal inside any class that reads it, so changing this
     * base takes effect only after those classes are recompiled.
     */
    public final static String SERVER_URL = "https://api.sdkvendor.example/v1/";

    // 游客登录
    public final static String LOGIN_URL = SERVER_URL + "user/login";
    // 账号注册
    public final static String REGISTERACCOUNT_URL = SERVER_URL + "user/register";
    // 手机号注册
    public final static String REGISTERPHONE_URL = SERVER_URL + "user/phone_register";
    // 创建角色
    public final static String CREATEROLE_URL = SERVER_URL + "user/create_role";
    //绑定第三方（游客绑定第三方）
    public final static String GUESTBINDTHIRDACCOUNT_URL = SERVER_URL + "third/bind";
    // 登录角色
    public final static String LOGINROLE_URL = SERVER_URL + "user/role_login";
    // 更新角色
    public final static String ROLEUPGRADE_URL = SERVER_URL + "user/role_upgrade";
    // 忘记密码
    public final static String FORGET_PWD_URL = SERVER_URL + "user/forgot_modifypwd";
    // 发送验证码
    public final static String SENDVERIFYCODE_URL = SERVER_URL + "user/send_verifycode";
    // 绑定手机号
    public final static String BINDPHONE_URL = SERVER_URL + "user/bind_phone";
    // 绑定实名制
    public final static String BINDIDENTITY_URL = SERVER_URL + "user/identity";
    // 激活
    public final static String ACTIVATE_URL = SERVER_URL + "device/activate";
    // 查订单
    public final static String QUERY_ORDER_URL = SERVER_URL + "h5pay/query_order";
    // 提交订单 h5淘宝支付
    public final static String MAKE_ORDER_URL = SERVER_URL + "h5pay/make_order";
    // 三方登陆
    public final static String THIRD_LOGIN_URL = SERVER_URL + "third/login";
    // 三方支付
    public final static String THIRD_PAY_URL = SERVER_URL + "third/pay";
    // 三方激活
    public final static String THIRD_ACTIVATE_URL = SERVER_URL + "third/activate";
    // 三方通知支付成功
    public final static String THIRD_SEND_PAY_SUCCESS_URL = SERVER_URL + "third/notify_pay_succ";
    // 三方Google上报
    public final static String THIRD_REPORT_GOOGLE_PAY = SERVER_URL + "third/googleTradeConfirm";
    // 升级
    public final static String UPGRADE_URL = SERVER_URL + "app/upgrade";
    // 渠道id
    public static final String QUERY_CHANNEL = SERVER_URL + "device/query_channel";
    // 账号密码随机注册登录
    public static final String CREATE_RANDOM_ACCOUNT = SERVER_URL + "user/anonymous_account";
    // 查询可用登录方式
    public static final String QUERY_LOGIN_WAY = SERVER_URL + "";
    // 应用配置
    public static final String APPCONFIG_URL = SERVER_URL + "app/config";

    //================================游戏
    public static String GAME_BASE_URL = "https://h5.gamesite.example";
    /**
     * Unlike the endpoints above, GAME_BASE_URL and GAME_URL are not final. GAME_URL is
     * concatenated once, when the class initializes, so assigning a new GAME_BASE_URL later does
     * not change GAME_URL.
     */
    public static String GAME_URL = GAME_BASE_URL + "/play.php"; //线上环境(正式)


    // ========================== 渠道SDK类名
    // easysdk
    public static final String SDK = "com.ixtano.tsdk";
    /**
     * Channel classes are named by fully qualified strings rather than class literals, so this
     * class compiles and loads even when a given channel's classes are not on the classpath.
     */
    public static final String MINSDK = "com.ixtano.tsdk.min.MinSDK";
    // 91
    public static final String OSDK = "com.ixtano.tsdk.osdk.OSDK";
    /**
     * Only two channels here also have an Application class name: this one and ONESTORESDK_APP.
     */
    public static final String OSDK_APP = "com.ixtano.tsdk.osdk.OSDKApplication";
    // 应用宝
    public static final String YSDK = "com.ixtano.tsdk.ysdk.YSDK";
    // vivo
    public static final String VIVOSDK = "com.ixtano.tsdk.vivosdk.VIVOSDK";
    // OPPO
    public static final String OPPOSDK = "com.ixtano.tsdk.opposdk.OPPOSDK";
    // Huawei
    public static final String HUAWEISDK = "com.ixtano.tsdk.huawei.HUAWEISDK";
    // 小米
    public static final String XIAOMISDK = "com.ixtano.tsdk.mi.XIAOMISDK";
    // 联想
    public static final String LENOVOSDK = "com.ixtano.tsdk.lenovo.LENOVOSDK";
    // FTNN
    public static final String FTNNSDK = "com.ixtano.tsdk.ftnn.FTNNSDK";
    // BAIDU
    public static final String BAIDUSDK = "com.ixtano.tsdk.baidusdk.BAIDUSDK";
    //360
    public static final String I360SDK = "com.ixtano.tsdk.i360sdk.I360SDK";
    // UC
    public static final String UCSDK = "com.ixtano.tsdk.ucsdk.UCSDK";
    // BLBL
    public static final String BLBLSDK = "com.ixtano.tsdk.blbl.BLBLSDK";
    // PAPA
    public static final String PAPASDK = "com.ixtano.tsdk.papasdk.PaPaSDK";
    // ONESTORE
    public static final String ONESTORESDK = "com.ixtano.tsdk.onestore.ONESSDK";
    /**
     * Keeps the same package as ONESTORESDK, so the channel class and its Application class stay
     * side by side.
     */
    public static final String ONESTORESDK_APP = "com.ixtano.tsdk.onestore.ONESSDKApplication";

   //易实名
    public static final String YLMODE = "00";

    /**
     * The fifteen type codes are distinct and together cover exactly 3300 through 3314.
     * Declaration order does not match numeric order (3306 is declared before 3305, 3308 before
     * 3307, 3311 before 3310), so look codes up by value and not by position.
     */
    public static final int TYPE_MINSDK = 3300;
    public static final int TYPE_YSDK = 3301;
    public static final int TYPE_OSDK = 3302;
    public static final int TYPE_VIVOSDK = 3303;
    public static final int TYPE_OPPOSDK = 3304;
    public static final int TYPE_HUAWEISDK = 3306;
    public static final int TYPE_XIAOMISDK = 3305;
    public static final int TYPE_FTNNSDK = 3308;
    public static final int TYPE_LENOVOSDK = 3307;
    public static final int TYPE_BAIDUSDK = 3309;
    public static final int TYPE_I360SDK = 3311;
    public static final int TYPE_UCSDK = 3310;
    public static final int TYPE_BLBLSDK = 3312;
    public static final int TYPE_PAPASDK = 3313;
    public static final int TYPE_ONESTORESDK = 3314;

    /**
     * Short channel names, one per type code except TYPE_OSDK, which has no name here, giving
     * fourteen names for fifteen codes.
     */
    public static final String SDK_TYPE_NAMWE_MINSDK = "minsdk";
    public static final String SDK_TYPE_NAMWE_FTNNSDK = "ftnn";
    public static final String SDK_TYPE_NAMWE_LENOVOSDK = "lenovo";
    public static final String SDK_TYPE_NAMWE_HUAWEISDK = "huawei";
    public static final String SDK_TYPE_NAMWE_XIAOMISDK = "xiaomi";
    public static final String SDK_TYPE_NAMWE_OPPOSDK = "oppo";
    public static final String SDK_TYPE_NAMWE_VIVOSDK = "vivo";
    public static final String SDK_TYPE_NAMWE_YSDK = "ysdk";
    public static final String SDK_TYPE_NAMWE_BAIDUSDK = "baidu";
    public static final String SDK_TYPE_NAMWE_UCSDK = "uc";
    /**
     * This is a string of digits, not a number, so compare it with equals rather than parsing it.
     */
    public static final String SDK_TYPE_NAMWE_360SDK = "360";
    public static final String SDK_TYPE_NAMWE_BLBLSDK = "blbl";
    public static final String SDK_TYPE_NAMWE_PAPASDK = "papa";
    public static final String SDK_TYPE_NAMWE_ONESTORESDK = "onestore";
    public static final String RANDNAMEPREFIX = "h";

    // 微信支付常量定义
    public static final int WX_PAY = 90094001;

    //Url类型
    public static final String AGREEMENT_CLOSE_WINDOW = "close_window";
    /**
     * Values for the action part of a link in the AGREEMENT_SCHEME scheme. They are matched as
     * exact strings, so any change here must also be made wherever those links are produced.
     */
    public static final String AGREEMENT_JUMP_URL = "jump_url";
    public static final String AGREEMENT_SWITCH_ACCOUNT = "switch_account";
    public static final String AGREEMENT_PAY_WAY_WECHAT = "wxpay";
    public static final String AGREEMENT_PAY_WAY_ALIPAY = "alipay";
    public static final String AGREEMENT_GOOGLE_PAY = "google_pay";
    /**
     * The four pay result values all begin with AGREEMENT_CLOSE_WINDOW; for example,
     * "close_window_pay_cancel".startsWith("close_window") is true. A prefix test for close_window
     * therefore matches these too, so test for them with an exact comparison or before the plain
     * close_window case.
     */
    public static final String AGREEMENT_PAY_CANCEL = "close_window_pay_cancel";
    public static final String AGREEMENT_PAY_SUCCESS = "close_window_pay_success";
    public static final String AGREEMENT_PAY_FAILED = "close_window_pay_failed";
    public static final String AGREEMENT_PAY_CONFIRM = "close_window_pay_confirm";
    /**
     * This is the only action in this group that neither closes the window nor concerns payment.
     */
    public static final String AGREEMENT_REFRESH_WINDOW = "refresh_window";
    // 协议
    public final static String AGREEMENT_SCHEME = "kwsdk";
    //存储文件目录
    public final static String SDK_FOLDER_LOCATION = "sysgem";
    /**
     * This is a bare file name with no directory. It is meant to be combined with a folder such as
     * SDK_FOLDER_LOCATION.
     */
    public final static String SDK_FILENAME = "qq_acc.info";
    public final static String SDK_ID_FILENAME = "android_id";
    /**
     * The encryption version and the server version are separate constants that currently share
     * the same value, so each can change without the other.
     */
    public final static String SDK_ENCRYPT_VERSION = "v1";
    public final static String SDK_SERVER_VERSION = "v1";
    /**
     * This relative path has no leading slash, so it only has meaning once resolved against a root
     * directory.
     */
    public final static String SDK_NEW_PATH = "android/data/com.ixtano.hc";
    public final static String SDK_DEVICE_ID = "monkey";
    public final static String SDK_LOCATION_CODE = "75";

    //文件存储
    public final static String SDK_SP_NAME = "hc_info";
    /**
     * Keys for values saved under SDK_SP_NAME. Saved values are found by the exact key string, so
     * renaming a key leaves data saved earlier under the old key unread.
     */
    public final static String SP_ISACTIVATE = "hc_activate";
    public final static String SP_CHANNEL = "hc_channel";
    public final static String SP_DEVICE_ID = "hc_device_id";
    public final static String SP_JUMP_PERMISSION = "hc_jump_permission";
    public final static String SP_NOTREMIND_CHANGEUSERNAME = "hc_notremind_changeusername";
    public final static String SP_NOTREMIND_BINDPHONE = "hc_notremind_bindphone";
    /**
     * Unlike the hc_ prefixed keys, these three keys use their own constant names as their values.
     */
    public final static String SP_IS_G_D_T_INIT = "SP_IS_G_D_T_INIT";
    public final static String SP_INIT_G_D_T = "SP_INIT_G_D_T";
    public final static String SP_INIT_G_D_T_P = "SP_INIT_G_D_T_P";
    /**
     * This is the last key in the group that uses the hc_ prefix.
     */
    public final static String SP_LOCAL_KID = "hc_local_kid";
    //支付成功数据
    public final static String SP_PAYSUCCESS_DATA = "hc_paysuccess_data";

    /**
     * 用户中心是哪个面板请求的跳转
     */
    public enum USERCALLBACK_TYPE {
        /**
         * 绑定实名制跳转
         */
        USERCALLBACK_BIND_IDENTITY,
        /**
         * 绑定手机号跳转
         */
        USERCALLBACK_BIND_PHONE,
        /**
         * 游客升级跳转
         */
        USERCALLBACK_UPGRADEUSER,
        /**
         * Enum ordinals follow declaration order, so inserting a constant before this one shifts
         * the ordinal of every constant after the insertion point.
         */
        USERCALLBACK_ANNOUNCEMENT
    }

    //确认支付新增参数（添加手机号授权标识）
    public final static String SP_AGREE_PHONE_NUMBER_TRANSMISSION_TAG = "mobile_number_transmission";
    /**
     * All four codes fit in 16 bits, which keeps them valid where request codes are limited to the
     * lower 16 bits. Each REQUESTCODE has a matching RESULTCODE.
     */
    public static final int REQUESTCODE_IMAGENOTIFY = 14001;
    /**
     * Each result code is its request code plus 10000; for example, 14001 maps to 24001 and 14002
     * maps to 24002.
     */
    public static final int RESULTCODE_IMAGENOTIFY = 24001;
    public static final int REQUESTCODE_WEBNOTIFY = 14002;
    public static final int RESULTCODE_WEBNOTIFY = 24002;

    public static final int SDK_PAY_FLAG = 1;
}
