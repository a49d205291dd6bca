package com.ixtano.hc.c;

import android.content.Intent;

import com.ixtano.hc.m.RoleModel;

import java.util.HashMap;

/**
 * 网页 (RoundWebView) 发起的事件
 */
public interface HCWebCallBack {
    void onOpenFileChooser(Intent intent, int requestCode);

    void onGooglePay(RoleModel roleModel, HashMap<String, String> injectData);

    void onLogout();

    void onClose();
}
