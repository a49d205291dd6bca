/*
 * Integer codes for login flows. Google and Line sign-in use request codes 1000 and 2000, while
 * service failure and each provider's cancel and error results use the distinct values 1001 to
 * 1008.
 */
package com.ixtano.tsdk.osdk.utils;

public class OLoginCodeUtils {
    /** 服务异常 */
    public static final int SERVICE_FAILED = 1001;
    /** 谷歌登录请求码 */
    public static final int GOOGLE_SIGN_IN = 1000;
    /** Line登录请求码 */
    public static final int LINE_SIGN_IN = 2000;
    /** Google登录取消 */
    public static final int LOGIN_CANCEL_GOOGLE = 1003;
    /** Facebook登录取消 */
    public static final int LOGIN_CANCEL_FACEBOOK = 1004;
    /** Line登录取消 */
    public static final int LOGIN_CANCEL_LINE = 1002;
    /** Line登录异常 */
    public static final int LOGIN_ERROR_LINE = 1005;
    /** Facebook登录异常 */
    public static final int LOGIN_ERROR_FACEBOOK = 1007;
    /** Google登录异常 */
    public static final int LOGIN_ERROR_GOOGLE = 1006;
    /** XIPU登录异常 */
    public static final int LOGIN_ERROR_XIPU = 1008;
}
