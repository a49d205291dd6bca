/*
 * Declares the calls a game makes into the SDK: setup with an AppModel, forwarding of Activity
 * lifecycle events, login and its outcome, role reports, payment and its outcome, and the floating
 * ball menu and dialogs. Role reports and pay share RoleModel, and a reported payment arrives as a
 * PayReportModel. getCallback and getInsideCallback expose the two callback objects the
 * implementation returns.
 */
package com.ixtano.hc.i;

import android.app.Activity;
import android.content.Intent;

import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.RoleModel;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 渠道 SDK 接口 (BSDK 实现, HC.getInstance() 返回)
 */
public interface ISDK {
    void init(Activity activity, AppModel appModel);

    void splash(Activity activity);

    void activate(Activity activity);

    void loadUserInfo(Activity activity);

    void updateLanguage(String locale, String country);

    // 生命周期
    void onCreate(Activity activity, Intent intent);

    /**
     * Unlike onRestart through onDestroy, onStart gets no Activity, so any Activity an
     * implementation needs here has to come from an earlier call such as init or onCreate.
     */
    void onStart();

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    // 账号
    void login(Activity activity);

    void loginSuccess();

    void loginFailure(String errorMsg);

    void sendLoginUID(Activity activity, HashMap<String, String> paramsMap, int loginType);

    void identity(Activity activity);

    void logout();

    void switchAccount();

    void exit();

    void exit(Activity activity);

    // 角色上报
    void createRole(Activity activity, RoleModel roleModel);

    void loginRole(Activity activity, RoleModel roleModel);

    void upgradeRole(Activity activity, RoleModel roleModel);

    // 支付
    void pay(Activity activity, RoleModel roleModel, HashMap<String, String> paramsMap);

    void sendPaySuccess(Activity activity, HashMap<String, String> paramsMap, String out_trade_no, boolean isCallBack);

    /**
     * Callers must catch or pass on JSONException, the only checked exception this interface
     * declares.
     */
    void paySuccess(PayReportModel payReportModel) throws JSONException;

    void payFailure(String errorMsg);

    void payCancel();

    // 悬浮球和弹框
    void showBallMenu(Activity activity, int location);

    void hideBallMenu();

    void dismissDialog();

    HCCallback getCallback();

    HCInsideCallback getInsideCallback();
}
