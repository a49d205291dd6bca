/*
 * Keeps the SDK's process-wide state in static fields and stores device and account data in one
 * private SharedPreferences file. loadConfig stores the host activity and app model, then reads
 * the game's settings from manifest meta-data. Login results, server config and the current user
 * arrive through setters called by other classes and are read back through getters. Saved accounts
 * and pending paid orders are kept as fastjson strings and rewritten whole on each change.
 * getCommonParams builds request parameters from these fields, and the progress-dialog helpers
 * move their work onto the main thread so any thread can call them.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixtano.hc.a.HCApplication;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.m.AntiAddictionModel;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.LoginSuccessModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.util.device.SODeviceUtils;
import com.ixtano.util.http.SORequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * SDK的状态与存储：游戏配置(manifest meta-data)、登录用户、后台配置、本地保存的数据
 */
public class HCUtils {
    private static final String TAG = "HCSDK >>>>";

    // 游戏配置 (manifest meta-data)
    private static String appID = "";
    private static String platform = "";
    /**
     * Defaults to TYPE_OSDK and returns to it when the meta-data value is missing or not a number.
     */
    private static int sdkType = HCConfigInfo.TYPE_OSDK;
    private static boolean isH5;
    private static boolean isMultiLanguage;
    public static boolean isDebug;
    /**
     * -1 marks the ball location and percent as not configured; loadSettings falls back to -1 when
     * the meta-data is absent or can't be parsed.
     */
    private static int switchBallLocation = -1;
    private static float switchBallPercent = -1;
    private static boolean isUseLine;
    private static boolean isUseBugly;
    private static String buglyAppID = "";
    private static String appsFlyerDevKey = "";
    private static String lineChannelId = "";
    private static String googleClientId = "";

    // 后台配置 switch_third 为 "0" 时使用SDK自己的账号体系
    public static boolean isUseThirdSDK = true;

    /**
     * Set by loadConfig; getActivity returns null until then.
     */
    private static Activity mActivity;
    private static AppModel mAppModel;
    private static HCCallback hcCallback;
    private static HCInsideCallback hcInsideCallback;
    /**
     * These volatile fields are read from several threads; the user getters copy userModel into a
     * local first, so the null check and the call use the same object even if setUserModel runs in
     * between.
     */
    private static volatile ConfigModel configModel;
    private static volatile UserModel userModel;
    /**
     * null means the saved list hasn't been loaded yet; getUserModelList loads it on first use.
     */
    private static List<UserModel> userModelList;
    /**
     * Starts as an empty list; setLoginSuccessModel replaces it only when the login response
     * carries a menu list.
     */
    private static List<BallMenuModel> menuModelList = new ArrayList<>();
    private static AnnouncementModel announcementModel;
    private static AntiAddictionModel antiAddictionModel;
    /**
     * Sent as gaid by getCommonParams, and stays empty until setGoogleAdsId is called.
     */
    private static volatile String googleAdsId = "";
    private static volatile boolean isLoadGoogleAdsId;
    private static volatile boolean isStart;
    /**
     * Starts true; ThreadManager clears it when polling is stopped and sets it back to true when
     * it creates a new polling executor.
     */
    private static volatile boolean isQueryWebOrderStatus = true;
    /**
     * When this is null or empty, getCommonParams sends the default locale's country instead.
     */
    private static String languageConfig;
    private static String randomAccount;
    private static String randomPassword;
    private static String needBind;
    private static String needIdentity;
    private static String forceIdentity;
    private static String identityStatus;
    private static boolean isAccountProtocol;
    private static boolean isPhoneProtocol;
    /**
     * Only one dialog is tracked at a time; showProgress dismisses the previous one before
     * creating a new one.
     */
    private static ProgressDialog mProgressDialog;

    /**
     * 读取游戏在 AndroidManifest.xml 的 application meta-data 中的配置
     */
    public static void loadSettings(Context context) {
        // If the meta-data can't be read, the error is logged and an empty Bundle is used, so
        // strings fall back to "", flags to false, and numbers to their defaults.
        Bundle b = null;
        try {
            b = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            Log.e(TAG, "loadSettings: " + e.getMessage());
        }
        if (b == null) b = new Bundle();
        appID = meta(b, "hc_app_id");
        platform = meta(b, "hc_platform");
        // The value is parsed as a float and then truncated, e.g. meta-data stored as Float 2.0
        // reads as "2.0", which becomes 2.
        sdkType = (int) number(meta(b, "hc_sdk_type"), HCConfigInfo.TYPE_OSDK);
        isH5 = Boolean.parseBoolean(meta(b, "hc_is_h5"));
        isMultiLanguage = Boolean.parseBoolean(meta(b, "hc_multi_language"));
        isDebug = Boolean.parseBoolean(meta(b, "hc_debug"));
        switchBallLocation = (int) number(meta(b, "hc_switch_ball_location"), -1);
        switchBallPercent = number(meta(b, "hc_switch_ball_percent"), -1);
        isUseLine = Boolean.parseBoolean(meta(b, "hc_use_line"));
        isUseBugly = Boolean.parseBoolean(meta(b, "hc_use_bugly"));
        buglyAppID = meta(b, "hc_bugly_app_id");
        appsFlyerDevKey = meta(b, "hc_appsflyer_dev_key");
        lineChannelId = meta(b, "hc_line_channel_id");
        googleClientId = meta(b, "hc_google_client_id");
    }

    // aapt 会把数字写成 Integer/Float，统一按字符串读取
    private static String meta(Bundle b, String key) {
        // Bundle.get returns the value in whatever type aapt chose, and String.valueOf turns it
        // into text; a missing key becomes "".
        Object value = b.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Returns def for any text Float.parseFloat rejects, including the "" of a missing key, e.g.
     * number("", -1) gives -1 and number("0.5", -1) gives 0.5.
     */
    private static float number(String value, float def) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * getActivity and the module_code in getCommonParams depend on this call; settings are read
     * through the Application context, not the activity.
     */
    public static void loadConfig(Activity activity, AppModel appModel) {
        mActivity = activity;
        mAppModel = appModel;
        loadSettings(activity.getApplication());
    }

    public static Activity getActivity() {
        return mActivity;
    }

    public static String getAppID() {
        return appID;
    }

    public static String getPlatform() {
        return platform;
    }

    public static int getSDKType() {
        return sdkType;
    }

    public static boolean isH5() {
        return isH5;
    }

    public static boolean isIsMultiLanguage() {
        return isMultiLanguage;
    }

    public static int getSwitchBallLocation() {
        return switchBallLocation;
    }

    public static float getSwitchBallPercent() {
        return switchBallPercent;
    }

    public static boolean isIsUseLine() {
        return isUseLine;
    }

    public static boolean isIsUseBugly() {
        return isUseBugly;
    }

    public static String getBuglyAppID() {
        return buglyAppID;
    }

    public static String getAppsFlyerDevKey() {
        return appsFlyerDevKey;
    }

    public static String getLineChannelId() {
        return lineChannelId;
    }

    public static String getGoogleClientId() {
        return googleClientId;
    }

    public static HCCallback getHCCallback() {
        return hcCallback;
    }

    public static void setHCCallback(HCCallback callback) {
        hcCallback = callback;
    }

    public static HCInsideCallback getHCInsideCallback() {
        return hcInsideCallback;
    }

    public static void setHCInsideCallback(HCInsideCallback callback) {
        hcInsideCallback = callback;
    }

    public static ConfigModel getConfigModel() {
        return configModel;
    }

    public static void setConfigModel(ConfigModel model) {
        configModel = model;
    }

    public static void obtainConfig(Activity activity, Handler handler) {
        HCNetWorkUtils.getInstance().networkObtainConfig(activity, handler);
    }

    public static void setLanguageConfig(String language) {
        languageConfig = language;
    }

    // ========================== 用户
    public static UserModel getUserModel() {
        return userModel;
    }

    public static void setUserModel(UserModel model) {
        userModel = model;
    }

    /**
     * model must be non-null. Its identity, bind and notification values overwrite the stored ones
     * even when they are null; only the menu list is kept when the response carries none.
     */
    public static void setLoginSuccessModel(LoginSuccessModel model) {
        // 每次登录的实名、绑定手机、公告以登录返回为准
        needIdentity = model.getNeed_identity();
        forceIdentity = model.getForce_identity();
        needBind = model.getNeedbind();
        identityStatus = model.getIdentity_status();
        announcementModel = model.getNotification();
        if (model.getCenter() != null) menuModelList = model.getCenter();
    }

    public static String getOpenID() {
        // Returns "" when no user is set.
        UserModel user = userModel;
        return user == null ? "" : user.getOpenid();
    }

    public static String getAccesstoken() {
        UserModel user = userModel;
        return user == null ? "" : user.getAccesstoken();
    }

    public static String getAccountType() {
        UserModel user = userModel;
        return user == null ? "" : user.getAccount_type();
    }

    /**
     * 本地保存的账号列表（SDK_SP_NAME 中的 SDK_FILENAME）
     */
    public static synchronized void loadUserList(Activity activity) {
        // The list is cleared first, so a parse failure leaves null, which the check below turns
        // into an empty list; when nothing is saved, the default "[]" parses to an empty list.
        userModelList = null;
        try {
            userModelList = JSON.parseArray(sp(activity).getString(HCConfigInfo.SDK_FILENAME, "[]"), UserModel.class);
        } catch (Exception e) {
            Log.e(TAG, "loadUserList: " + e.getMessage());
        }
        if (userModelList == null) userModelList = new ArrayList<>();
    }

    public static synchronized List<UserModel> getUserModelList() {
        // A null activity makes sp() use HCApplication's context, so this lazy load needs no
        // activity.
        if (userModelList == null) loadUserList(null);
        return userModelList;
    }

    /**
     * 当前登录的账号放到列表最前面并保存
     */
    public static synchronized void saveUserEntityList(Activity activity) {
        // This modifies the cached list itself, so later callers of getUserModelList see the new
        // order as well as the saved one.
        List<UserModel> list = getUserModelList();
        if (userModel != null) {
            // Every entry with the current openid is removed so the account appears only once,
            // e.g. [B, A, C] with A logged in becomes [A, B, C].
            for (Iterator<UserModel> it = list.iterator(); it.hasNext(); ) {
                if (TextUtils.equals(it.next().getOpenid(), userModel.getOpenid())) it.remove();
            }
            list.add(0, userModel);
        }
        // With no user set, the list is saved unchanged. apply updates memory at once and writes
        // to disk in the background.
        sp(activity).edit().putString(HCConfigInfo.SDK_FILENAME, JSON.toJSONString(list)).apply();
    }

    public static String getRandomAccount() {
        return randomAccount;
    }

    public static void setRandomAccount(String account) {
        randomAccount = account;
    }

    public static String getRandomPassword() {
        return randomPassword;
    }

    public static void setRandomPassword(String password) {
        randomPassword = password;
    }

    public static String getNeedBind() {
        return needBind;
    }

    public static void setNeedBind(String value) {
        needBind = value;
    }

    public static String getNeedIdentity() {
        return needIdentity;
    }

    public static void setNeedIdentity(String value) {
        needIdentity = value;
    }

    public static String getForceIdentity() {
        return forceIdentity;
    }

    public static void setForceIdentity(String value) {
        forceIdentity = value;
    }

    public static void setIdentityStatus(String value) {
        identityStatus = value;
    }

    // HC登录框的协议勾选状态
    public static boolean getIsAccountProtocol() {
        return isAccountProtocol;
    }

    public static void setIsAccountProtocol(boolean checked) {
        isAccountProtocol = checked;
    }

    public static boolean getIsPhoneProtocol() {
        return isPhoneProtocol;
    }

    public static void setIsPhoneProtocol(boolean checked) {
        isPhoneProtocol = checked;
    }

    public static AnnouncementModel getAnnouncementModel() {
        return announcementModel;
    }

    public static void setAnnouncementModel(AnnouncementModel model) {
        announcementModel = model;
    }

    public static AntiAddictionModel getAntiAddictionModel() {
        return antiAddictionModel;
    }

    public static void setAntiAddictionModel(AntiAddictionModel model) {
        antiAddictionModel = model;
    }

    public static List<BallMenuModel> getMenuModelList() {
        return menuModelList;
    }

    public static void setMenuModelList(List<BallMenuModel> list) {
        menuModelList = list;
    }

    public static boolean isIsStart() {
        return isStart;
    }

    public static void setIsStart(boolean start) {
        isStart = start;
    }

    // 网页订单轮询，ThreadManager.stopSinglePool2Thread() 时结束
    public static boolean isIsQueryWebOrderStatus() {
        // The polling task is expected to check this flag; ThreadManager clears it before
        // interrupting the polling thread.
        return isQueryWebOrderStatus;
    }

    /**
     * Package-private so the flag is changed from within this package, as ThreadManager does when
     * it creates or stops the polling executor.
     */
    static void setIsQueryWebOrderStatus(boolean query) {
        isQueryWebOrderStatus = query;
    }

    // ========================== 设备 (SDK_SP_NAME)
    private static SharedPreferences sp(Context context) {
        // A null context falls back to HCApplication.getContext(); all device, account and order
        // data lives in this one private file named by SDK_SP_NAME.
        return (context == null ? HCApplication.getContext() : context)
                .getSharedPreferences(HCConfigInfo.SDK_SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isActivate(Activity activity) {
        // Stays false until setActivate has stored true in this file.
        return sp(activity).getBoolean(HCConfigInfo.SP_ISACTIVATE, false);
    }

    public static void setActivate(Activity activity) {
        sp(activity).edit().putBoolean(HCConfigInfo.SP_ISACTIVATE, true).apply();
    }

    public static void setChannel(Activity activity, String channel) {
        sp(activity).edit().putString(HCConfigInfo.SP_CHANNEL, channel).apply();
    }

    // 渠道 ID：本地设置的 kid，否则为激活时下发的渠道
    public static String getKid(Activity activity) {
        SharedPreferences sp = sp(activity);
        // e.g. with no SP_LOCAL_KID and SP_CHANNEL "abc" this returns "abc"; with neither key
        // stored it returns "".
        return sp.getString(HCConfigInfo.SP_LOCAL_KID, sp.getString(HCConfigInfo.SP_CHANNEL, ""));
    }

    public static String getDevice_id(Activity activity) {
        return sp(activity).getString(HCConfigInfo.SP_DEVICE_ID, "");
    }

    public static void setDevice_id(Activity activity, String deviceId) {
        sp(activity).edit().putString(HCConfigInfo.SP_DEVICE_ID, deviceId).apply();
    }

    public static String getGoogleAdsId() {
        return googleAdsId;
    }

    public static void setGoogleAdsId(String id) {
        googleAdsId = id;
    }

    public static boolean isLoadGoogleAdsId() {
        return isLoadGoogleAdsId;
    }

    public static void setLoadGoogleAdsId(boolean loaded) {
        isLoadGoogleAdsId = loaded;
    }

    public static boolean isRoleExist(Activity activity, String key) {
        // The caller's key is used as-is as a preference name, in the same file as the SDK's own
        // keys.
        return sp(activity).getBoolean(key, false);
    }

    public static void setRoleExist(Activity activity, String key) {
        sp(activity).edit().putBoolean(key, true).apply();
    }

    // 不再提醒绑定手机的时间，没有时为 0
    public static Long getNotRemindBindPhone(Activity activity, String userName) {
        // The key is SP_NOTREMIND_BINDPHONE followed by userName, so each account keeps its own
        // time in epoch milliseconds.
        return sp(activity).getLong(HCConfigInfo.SP_NOTREMIND_BINDPHONE + userName, 0L);
    }

    public static void setNotRemindBindPhone(Activity activity, String userName) {
        sp(activity).edit().putLong(HCConfigInfo.SP_NOTREMIND_BINDPHONE + userName, System.currentTimeMillis()).apply();
    }

    public static void removeNotRemindBindPhone(Activity activity, String userName) {
        sp(activity).edit().remove(HCConfigInfo.SP_NOTREMIND_BINDPHONE + userName).apply();
    }

    /**
     * 待确认的支付成功订单：out_trade_no -> 参数的 JSON
     */
    public static synchronized HashMap<String, String> getSendPaySuccessOrderNoList(Activity activity) {
        // Each call parses a new map from preferences, so changes to the returned map are not
        // saved unless they are written back, as add and remove do. Unreadable JSON is logged and
        // gives an empty map.
        HashMap<String, String> map = null;
        try {
            map = JSON.parseObject(sp(activity).getString(HCConfigInfo.SP_PAYSUCCESS_DATA, "{}"),
                    new TypeReference<HashMap<String, String>>() {
                    });
        } catch (Exception e) {
            Log.e(TAG, "getSendPaySuccessOrderNoList: " + e.getMessage());
        }
        return map == null ? new HashMap<String, String>() : map;
    }

    public static synchronized void addSendPaySuccessOrderNo(Activity activity, String outTradeNo, HashMap<String, String> paramsMap) {
        // add and remove hold the class lock through the read and the write, so two of them can't
        // interleave. Each value is the params map serialized to its own JSON string, which leaves
        // JSON strings nested inside the stored JSON.
        HashMap<String, String> map = getSendPaySuccessOrderNoList(activity);
        map.put(outTradeNo, JSON.toJSONString(paramsMap));
        sp(activity).edit().putString(HCConfigInfo.SP_PAYSUCCESS_DATA, JSON.toJSONString(map)).apply();
    }

    public static synchronized void removeSendPaySuccessOrderNo(Activity activity, String outTradeNo) {
        HashMap<String, String> map = getSendPaySuccessOrderNoList(activity);
        // Removing an unknown order number leaves the map unchanged but still rewrites it.
        map.remove(outTradeNo);
        sp(activity).edit().putString(HCConfigInfo.SP_PAYSUCCESS_DATA, JSON.toJSONString(map)).apply();
    }

    /**
     * 每个请求都带的设备与应用信息（每次新建）
     */
    public static HashMap<String, String> getCommonParams(Activity activity) {
        // A new map is built on each call, so callers can add keys without affecting others, as
        // generateUrl does. activity must be non-null because the package name and version are
        // read from it.
        HashMap<String, String> map = new HashMap<>();
        map.put("platform", platform);
        map.put("sdk_type", String.valueOf(sdkType));
        map.put("device_id", getDevice_id(activity));
        // channel is the stored channel only, while kid prefers the locally set kid; both are
        // sent.
        map.put("channel", sp(activity).getString(HCConfigInfo.SP_CHANNEL, ""));
        map.put("kid", getKid(activity));
        map.put("gaid", googleAdsId);
        map.put("package_name", activity.getPackageName());
        map.put("app_version", SODeviceUtils.getAPPVersionName(activity.getApplication()));
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("model", Build.MODEL);
        // e.g. languageConfig "TW" sends country TW, while null or "" sends
        // Locale.getDefault().getCountry().
        map.put("country", TextUtils.isEmpty(languageConfig) ? Locale.getDefault().getCountry() : languageConfig);
        // module_code is sent only after loadConfig has set an app model with a non-empty code.
        if (mAppModel != null && !TextUtils.isEmpty(mAppModel.getSdkModuleCode())) {
            map.put("module_code", mAppModel.getSdkModuleCode());
        }
        return map;
    }

    public static String jointUrl(String path) {
        // This is plain concatenation, so the separator between SERVER_URL and path has to come
        // from one of them.
        return HCConfigInfo.SERVER_URL + path;
    }

    /**
     * H5游戏地址，带公参
     */
    public static String generateUrl(Activity activity) {
        // app_id is added only for the game URL. The result is the SORequestParams URL, a "?",
        // then its parameter string.
        HashMap<String, String> map = getCommonParams(activity);
        map.put("app_id", appID);
        SORequestParams params = new SORequestParams(HCConfigInfo.GAME_URL, map);
        return params.getUrl() + "?" + params.getParamsStr();
    }

    public static void openUrl(Context context, String url) {
        try {
            // Any exception from startActivity, such as no app able to open the URL, is only
            // logged.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.e(TAG, "openUrl " + url + ": " + e.getMessage());
        }
    }

    public static boolean isARLang(Context context) {
        // Only the language of the current configuration locale is compared, so Arabic with any
        // region counts.
        return "ar".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    public static void hideBottomUIMenu(Activity activity) {
        SystemUiUtils.getInstance().hideSystemUi(activity);
    }

    /**
     * 防止重复点击：view 在 time 毫秒内不可点
     */
    public static void clickSleep(final View view, long time) {
        // The view is enabled again by a runnable posted to its own queue, e.g. time 1000 keeps it
        // disabled for about one second.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, time);
    }

    // ========================== 进度框（任意线程可调用）
    public static void showProgress(Activity activity) {
        // Shows a dialog that back can cancel but a touch outside cannot.
        showProgress(activity, true, 0L);
    }

    public static void showProgress(final Activity activity, final boolean cancelable, final long time) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Any earlier dialog is dismissed first, so no dialog is left on screen without a
                // reference to it.
                dismissProgress();
                try {
                    mProgressDialog = new ProgressDialog(activity);
                    mProgressDialog.setCancelable(cancelable);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                } catch (Exception e) {
                    Log.e(TAG, "showProgress: " + e.getMessage());
                }
            }
        });
    }

    public static void cancelProgress() {
        // The dismissal runs on the main thread; from a background thread it happens later, when
        // the posted runnable runs.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        });
    }

    private static void dismissProgress() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "cancelProgress: " + e.getMessage());
        }
        // The reference is cleared even when dismissing throws, so the next show starts fresh.
        mProgressDialog = null;
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs at once; otherwise it is posted to the main looper,
        // which runs posts in order, so a show and a cancel from one background thread keep their
        // order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
