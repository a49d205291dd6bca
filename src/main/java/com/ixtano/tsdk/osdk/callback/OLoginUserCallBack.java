/*
 * Receives the name and password typed into the login dialog.
 */
package com.ixtano.tsdk.osdk.callback;

/**
 * 账号密码登录框提交的用户名和密码
 */
public interface OLoginUserCallBack {
    void onLogin(String name, String paw);
}
