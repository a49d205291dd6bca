/*
 * Sends analytics events to Firebase Analytics through one lazily created shared instance. Most
 * report methods start from getReportParams, which supplies the identity fields read from HCUtils,
 * then add fields for that event, write the bundle to Logcat and pass it to logEvent.
 * initAnalytics must run before any report, because every report goes through the stored
 * FirebaseAnalytics reference. Each report method catches every exception itself, so a failed
 * report only produces a log line and callers never see an error. Purchase-type events send the
 * model amount divided by 100 as the value, with the currency fixed to USD.
 */
package com.ixtano.tsdk.osdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.u.HCUtils;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsUtils {
    /**
     * Callers can pass these public names as eventName to reportGARoleGuideEvent,
     * reportGARoleSocialEvent or reportGAExpandEvent. The methods forward whatever name they
     * receive and do not check it against this list.
     */
    public static final String GA_ROLE_GUIDE_FIRST_OPENTASK_EVENT = "tutorial_quest"; //首次接受任务
    public static final String GA_ROLE_GUIDE_FIRST_DRESSUP_EVENT = "tutorial_dress_up"; //首次打开装扮页面
    public static final String GA_ROLE_GUIDE_FIRST_OPENMAP_EVENT = "tutorial_open_map"; //首次打开地图界面
    public static final String GA_ROLE_GUIDE_FIRST_JINLE_EVENT = "tutorial_game"; //首次进入游戏(锦鲤 or MPH)
    public static final String GA_ROLE_GUIDE_COMPLETE_EVENT = "tutorial_complete"; //完成首日任务
    public static final String GA_ROLE_FIRST_ADDFRIEND_EVENT = "social_friends"; //首次添加好友
    public static final String GA_ROLE_FIRST_FOLLOW_EVENT = "social_foucs"; //首次关注主播
    public static final String GA_ROLE_FIRST_JOINDANCE_EVENT = "social_guild"; //首次加入家族（舞团）
    public static final String GA_ROLE_FIRST_APPRENTICE_EVENT = "social_master";  //首次结成师徒
    public static final String GA_ROLE_FIRST_CP_EVENT = "social_cp"; //首次结成CP
    public static final String GA_ROLE_FIRST_PRESENT_EVENT = "social_present"; // 首次赠送礼物（非好友，非家族）
    /**
     * These private keys name the bundle parameters. kid, ads_id, open_id and app_id come from
     * getReportParams (reportGAActivate omits open_id), and the role methods add role_id and
     * server_id.
     */
    private static final String GA_KID = "kid";
    private static final String GA_GOOGLE_ADS_ID = "ads_id";
    private static final String GA_OPEN_ID = "open_id";
    private static final String GA_APP_ID = "app_id";
    private static final String GA_ROLE_ID = "role_id";
    private static final String GA_SERVER_ID = "server_id";

    /**
     * Only initAnalytics assigns this. Until then it is null, so a logEvent call throws
     * NullPointerException. The surrounding catch swallows that exception, and the event is
     * dropped with only a log line.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private static AnalyticsUtils mInstance;

    /**
     * Uses double-checked locking. The outer null check skips the lock once the instance exists.
     * The inner check stops two threads that both saw null from each creating an instance.
     */
    public static AnalyticsUtils getInstance() {
        if (mInstance == null) {
            synchronized (AnalyticsUtils.class) {
                if (mInstance == null) {
                    mInstance = new AnalyticsUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Call this once with a Context before any report method. Calling it again only replaces the
     * stored reference.
     */
    public void initAnalytics(Context mContext) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    //用户激活事件
    public void reportGAActivate(Activity mActivity) {
        // Builds its own bundle instead of calling getReportParams, so the activate event carries
        // app_id, kid and ads_id but no open_id.
        try {
            Bundle bundle = new Bundle();
            bundle.putString(GA_APP_ID, HCUtils.getAppID());
            bundle.putString(GA_KID, HCUtils.getKid(mActivity));
            bundle.putString(GA_GOOGLE_ADS_ID, HCUtils.getGoogleAdsId());
            mFirebaseAnalytics.logEvent("activate", bundle);
            Log.d("HCSDK >>>>", "reportGAActivate(): " + bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGAActivate() Exception: " + e.getMessage());
        }
    }

    /**
     * 用户登录
     *
     * @param mActivity Activity
     */
    public void reportGALogin(Activity mActivity) {
        // Sends the standard Firebase LOGIN event with the identity fields. The METHOD parameter
        // is set to the account type that HCUtils reports at call time.
        try {
            Bundle bundle = new Bundle();
            //全部传递
            bundle.putAll(getReportParams(mActivity));
            //填充
            bundle.putString(FirebaseAnalytics.Param.METHOD, HCUtils.getAccountType());
            //第三方推送上报接口
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
            Log.d("HCSDK >>>>", "reportGALogin(): " + bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGALogin() Exception: " + e.getMessage());
        }
    }

    /**
     * 用户注册
     *
     * @param mActivity Activity
     */
    public void reportGARegistration(Activity mActivity) {
        // Has the same payload as reportGALogin but is sent under the standard SIGN_UP event name.
        try {
            Bundle bundle = new Bundle();
            //全部传递
            bundle.putAll(getReportParams(mActivity));
            //填充
            bundle.putString(FirebaseAnalytics.Param.METHOD, HCUtils.getAccountType());
            //第三方推送上报接口
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
            Log.d("HCSDK >>>>", "reportGARegistration(): " + bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGARegistration() Exception: " + e.getMessage());
        }
    }

    /**
     * 用户创建角色
     *
     * @param mActivity Activity
     * @param roleID    角色ID
     * @param serverID  角色所在服务器
     */
    public void reportGACreateRole(Activity mActivity, String roleID, String serverID) {
        // Adds the role and server ids to the identity fields. The bundle is logged before
        // logEvent, so the log shows it even when the send fails. The event name is the custom
        // createRole.
        try {
            Bundle bundle = new Bundle();
            //全部传递
            bundle.putAll(getReportParams(mActivity));
            //填充
            bundle.putString(GA_ROLE_ID, roleID);
            bundle.putString(GA_SERVER_ID, serverID);
            //第三方推送上报接口
            Log.d("HCSDK >>>>", "reportGACreateRole() eventValue: " + bundle.toString());
            mFirebaseAnalytics.logEvent("createRole", bundle);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGACreateRole() Exception: " + e.getMessage());
        }
    }

    /**
     * 用户角色登录
     *
     * @param mActivity Activity
     * @param roleID    角色ID
     * @param serverID  角色所在服务器
     */
    public void reportGALoginRole(Activity mActivity, String roleID, String serverID) {
        // Has the same payload and ordering as reportGACreateRole but uses the custom event name
        // loginRole.
        try {
            Bundle bundle = new Bundle();
            //全部传递
            bundle.putAll(getReportParams(mActivity));
            //填充
            bundle.putString(GA_ROLE_ID, roleID);
            bundle.putString(GA_SERVER_ID, serverID);
            //第三方推送上报接口
            Log.d("HCSDK >>>>", "reportGALoginRole() eventValue: " + bundle.toString());
            mFirebaseAnalytics.logEvent("loginRole", bundle);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGALoginRole() Exception: " + e.getMessage());
        }
    }

    /**
     * 用户支付
     *
     * @param mActivity Activity
     * @param model     PayReportModel
     */
    public void reportGAPurchase(Activity mActivity, PayReportModel model) {
        // Affiliation and currency are fixed strings. The item id and transaction id come from the
        // model, and the value comes from the model's report amount.
        try {
            Bundle bundle = new Bundle();
            //全部传递
            bundle.putAll(getReportParams(mActivity));
            //填充
            bundle.putString(FirebaseAnalytics.Param.AFFILIATION, "Google Store");
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, model.getProduct_id());
            try {
                // The amount is taken as hundredths and divided by 100, so 499 becomes 4.99. If
                // the conversion throws, this inner catch leaves VALUE unset. The transaction id
                // is still added and the event is still sent.
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(model.getAppfly_report_amount()) / 100);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("HCSDK >>>>", "reportGAPurchase() price Exception :" + e.getMessage());
            }
            bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, model.getOutTradeNO());
            //第三方推送上报接口
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
            Log.d("HCSDK >>>>", "reportGAPurchase(): " + bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGAPurchase() Exception: " + e.getMessage());
        }
    }

    //用户次留登录（客户端接口）
    public void reportGANextDayLogin(Activity mActivity, int loginGameDay) {
        // The event name is built from the day count passed in. The parentheses make the + 1
        // integer addition, so a loginGameDay of 1 gives retention_day2. Without them, string
        // concatenation would give retention_day11.
        try {
            Bundle bundle = new Bundle();
            //全部传递
            bundle.putAll(getReportParams(mActivity));
            //填充
            bundle.putString(FirebaseAnalytics.Param.METHOD, HCUtils.getAccountType());
            //第三方推送上报接口
            String eventName = "retention_day" + (loginGameDay + 1);
            mFirebaseAnalytics.logEvent(eventName, bundle);
            Log.d("HCSDK >>>>", "reportGANextDayLogin() event: " + eventName + " bundle: " + bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGANextDayLogin() Exception: " + e.getMessage());
        }
    }

    //用户次留支付（埋点上报）
    public void reportGANextDayPay(Activity mActivity, PayReportModel model) {
        // Sends the same fields as reportGAPurchase. The event name comes from the model's login
        // day plus one instead of the standard PURCHASE name. A failure to convert the amount
        // drops only VALUE.
        try {
            Bundle bundle = new Bundle();
            //全部传递
            bundle.putAll(getReportParams(mActivity));
            //填充
            bundle.putString(FirebaseAnalytics.Param.AFFILIATION, "Google Store");
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, model.getProduct_id());
            try {
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(model.getAppfly_report_amount()) / 100);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("HCSDK >>>>", "reportGANextDayPay() price Exception :" + e.getMessage());
            }
            bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, model.getOutTradeNO());
            //第三方推送上报接口
            String eventName = "purchase_day" + (model.getLogin_game_day() + 1);
            mFirebaseAnalytics.logEvent(eventName, bundle);
            Log.d("HCSDK >>>>", "reportGANextDayPay() event: " + eventName + " bundle: " + bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGANextDayPay() Exception: " + e.getMessage());
        }
    }

    //用户完成第一次支付
    public void reportGAFirstPurchase(Activity mActivity, PayReportModel model) {
        // Sends the same fields as reportGAPurchase under the fixed name first_purchase. This
        // method does not check that the purchase really is the first one, so that choice rests
        // with the caller.
        try {
            Bundle bundle = new Bundle();
            //全部传递
            bundle.putAll(getReportParams(mActivity));
            //填充
            bundle.putString(FirebaseAnalytics.Param.AFFILIATION, "Google Store");
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, model.getProduct_id());
            try {
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(model.getAppfly_report_amount()) / 100);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("HCSDK >>>>", "reportGAFirstPurchase() price Exception :" + e.getMessage());
            }
            bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, model.getOutTradeNO());
            //第三方推送上报接口
            mFirebaseAnalytics.logEvent("first_purchase", bundle);
            Log.d("HCSDK >>>>", "reportGAFirstPurchase(): " + bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGAFirstPurchase() Exception: " + e.getMessage());
        }
    }

    private static List<String> mLevelList = new ArrayList<>();
    private static final List<String> mVipLevelList = new ArrayList<>();

    public AnalyticsUtils() {
    }

    //当玩家完成某些任务时激活事件上报(客户端接口)
    public void reportGARoleGuideEvent(Activity activity, String roleID, String serverID, String eventName) {
        // Forwards eventName unchanged to logEvent, for example GA_ROLE_GUIDE_FIRST_OPENMAP_EVENT.
        // A name that Firebase rejects is not caught by this code.
        try {
            Bundle bundle = new Bundle();
            //全部传递
            bundle.putAll(getReportParams(activity));
            //填充
            bundle.putString(GA_ROLE_ID, roleID); //角色ID
            bundle.putString(GA_SERVER_ID, serverID); //角色所在服务器
            //第三方推送上报接口
            Log.d("HCSDK >>>>", "reportGARoleGuideEvent() " + eventName + " eventValue: " + bundle.toString());
            mFirebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGARoleGuideEvent() " + eventName + " Exception: " + e.getMessage());
        }
    }

    /**
     * 达成某个关键等级解锁事件
     */
    public void reportGARoleLevelEvent(Activity activity, String roleID, String serverID, String roleLevel) {
        try {
            // A level that is not an integer, such as an empty string or 12a, throws
            // NumberFormatException here. The catch below swallows it, and nothing is sent.
            int levelNum = Integer.parseInt(roleLevel);
            // Every level up to 10 is reported, including zero and negative values. Above 10, only
            // multiples of 10 are reported: 7 sends achieve_level_7, 25 returns without sending,
            // and 30 sends achieve_level_30.
            if (levelNum > 10) {
                if ((levelNum % 10) != 0) {
                    return;
                }
            }
            // The name uses the raw string, not the parsed number. An input of 05 passes the check
            // as 5 but is sent as achieve_level_05.
            String eventName = "achieve_level_" + roleLevel;
            Bundle bundle = new Bundle();
            //全部传递
            bundle.putAll(getReportParams(activity));
            //填充
            bundle.putString(GA_ROLE_ID, roleID); //角色ID
            bundle.putString(GA_SERVER_ID, serverID); //角色所在服务器
            //第三方推送上报接口
            Log.d("HCSDK >>>>", "reportGARoleLevelEvent() " + eventName + " eventValue: " + bundle.toString());
            mFirebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGARoleLevelEvent()  Exception: " + e.getMessage());
        }
    }

    //当玩家完成某些社交行为时激活事件上报(客户端接口)
    public void reportGARoleSocialEvent(Activity activity, String roleID, String serverID, String eventName) {
        // Has the same payload and behavior as reportGARoleGuideEvent. Keeping it separate lets
        // social events be logged under their own method name.
        try {
            Bundle bundle = new Bundle();
            //全部传递
            bundle.putAll(getReportParams(activity));
            //填充
            bundle.putString(GA_ROLE_ID, roleID); //角色ID
            bundle.putString(GA_SERVER_ID, serverID); //角色所在服务器
            //第三方推送上报接口
            Log.d("HCSDK >>>>", "reportGARoleSocialEvent() " + eventName + " eventValue: " + bundle.toString());
            mFirebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGARoleSocialEvent() " + eventName + " Exception: " + e.getMessage());
        }
    }

    //当玩家完成某些VIP等级时激活事件上报(客户端接口)
    public void reportGARoleVipLevelEvent(Activity activity, String roleID, String serverID, String roleVipLevel) {
        // The name is built outside the try so the catch message can include it. roleVipLevel is
        // appended as given without parsing, so 3 gives complete_vip3 and null gives
        // complete_vipnull.
        String eventName = "complete_vip" + roleVipLevel;
        try {
            Bundle bundle = new Bundle();
            //全部传递
            bundle.putAll(getReportParams(activity));
            //填充
            bundle.putString(GA_ROLE_ID, roleID); //角色ID
            bundle.putString(GA_SERVER_ID, serverID); //角色所在服务器
            //第三方推送上报接口
            Log.d("HCSDK >>>>", "reportGARoleVipLevelEvent() " + eventName + " eventValue: " + bundle.toString());
            mFirebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGARoleVipLevelEvent() " + eventName + " Exception: " + e.getMessage());
        }
    }

    //当玩家进入拓展任务事件上报(客户端接口)
    public void reportGAExpandEvent(Activity activity, String roleID, String serverID, String event) {
        // eventName is declared before the try so the exception log can still name the event.
        String eventName = event;
        try {
            Bundle bundle = new Bundle();
            //全部传递
            bundle.putAll(getReportParams(activity));
            //填充
            bundle.putString(GA_ROLE_ID, roleID); //角色ID
            bundle.putString(GA_SERVER_ID, serverID); //角色所在服务器
            // The only case assigns the value event already has, so eventName always equals event.
            // A null event makes this switch throw NullPointerException, which the catch swallows.
            switch (event){
                case GA_ROLE_GUIDE_COMPLETE_EVENT:
                    eventName = GA_ROLE_GUIDE_COMPLETE_EVENT;
                    break;
            }
            //第三方推送上报接口
            Log.d("HCSDK >>>>", "reportGAExpandEvent() " + eventName + " eventValue: " + bundle.toString());
            mFirebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGAExpandEvent() " + eventName + " Exception: " + e.getMessage());
        }
    }

    /**
     * Builds a new bundle on each call, reading the open id, app id, kid and ads id from HCUtils
     * at that moment. Callers copy it with putAll and then add their own keys, none of which reuse
     * these four names.
     */
    private Bundle getReportParams(Activity mActivity) {
        Bundle bundle = new Bundle();
        bundle.putString(GA_OPEN_ID, HCUtils.getOpenID());
        bundle.putString(GA_APP_ID, HCUtils.getAppID());
        bundle.putString(GA_KID, HCUtils.getKid(mActivity));
        bundle.putString(GA_GOOGLE_ADS_ID, HCUtils.getGoogleAdsId());
        return bundle;
    }
}
