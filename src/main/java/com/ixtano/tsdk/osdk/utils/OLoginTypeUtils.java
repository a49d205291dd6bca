package com.ixtano.tsdk.osdk.utils;

/**
 * 登录类型
 */
public class OLoginTypeUtils {
    //试玩用户
    public static final String GUEST = "guest";
    //常规登录用户（邮箱）
    public static final String PLATFORM = "email";
    //更多登录方式
    public static final String MORE_LOGIN = "more_login";
    //google渠道登录
    public static final String GOOGLE = "google";
    //facebook渠道登录
    public static final String FACEBOOK = "facebook";
    //line渠道登录
    public static final String LINE = "line";
    //开发者登录
    public static final String DEV = "developer";
}
