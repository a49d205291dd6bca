/*
 * Sends analytics events to AppsFlyer through AppsFlyerLib.logEvent for activation, account login
 * and registration, role milestones, payments, retention days, levels, VIP levels and social
 * actions. Every report method except reportAFActivate starts from the map built by
 * getReportParams. Each then adds its own keys, such as role and server IDs or order and revenue
 * data, logs the map and sends it with a listener that only writes the outcome to the debug log.
 * Each report method wraps its work in its own try/catch, so a failed report is logged and never
 * reaches the caller. Callers reach the methods through the instance returned by getInstance.
 */
package com.ixtano.tsdk.osdk.utils;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.u.HCUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerUtils {
    /**
     * Created lazily by getInstance. The class keeps no per-instance state, so the instance only
     * serves as the receiver for the report methods.
     */
    private static AppsFlyerUtils mInstance;

    // Appsflyer 等级列表
    private static List<String> mLevelList = new ArrayList<>();

    private static final List<String> mVipLevelList = new ArrayList<>();

    /**
     * 上报参数名称
     */
    private static final String AF_APP_ID = "af_app_id";
    /**
     * AF_KID, AF_GOOGLE_ADS_ID and AF_OPEN_ID, together with AF_APP_ID, are the custom keys that
     * every getReportParams map carries.
     */
    private static final String AF_KID = "af_kid";
    private static final String AF_GOOGLE_ADS_ID = "af_google_ads_id";
    private static final String AF_OPEN_ID = "af_open_id";
    /**
     * Role and server keys are never filled by getReportParams. The role-scoped reports (create,
     * login role, guide, level, social, VIP, expand) put them in from their own roleId and
     * serverId arguments.
     */
    private static final String AF_ROLE_ID = "af_role_id";
    private static final String AF_SERVER_ID = "af_server_id";

    /**
     * 事件 - 新手引导 - 完成 教程
     */
    public static final String AF_ROLE_GUIDE_COMPLETE_EVENT = "af_tutorial_completion";

    /**
     * 事件 - 首次进入游戏
     */
    public static final String AF_ROLE_GUIDE_FIRST_JINLE_EVENT = "af_tutorial_game";

    /**
     * 事件 - 首次打开地图界面
     */
    public static final String AF_ROLE_GUIDE_FIRST_OPENMAP_EVENT = "af_tutorial_open_map";

    /**
     * 事件 - 首次打开任务界面
     */
    public static final String AF_ROLE_GUIDE_FIRST_OPENTASK_EVENT = "af_tutorial_quest";

    /**
     * 事件 - 首次打开换装界面
     */
    public static final String AF_ROLE_GUIDE_FIRST_DRESSUP_EVENT = "af_tutorial_dress_up";

    /**
     * 事件 - 首次加好友
     */
    public static final String AF_ROLE_FIRST_ADDFRIEND_EVENT = "af_social_friends";

    /**
     * 事件 - 首次关注
     */
    public static final String AF_ROLE_FIRST_FOLLOW_EVENT = "af_social_foucs";

    /**
     * 事件 - 首次加入舞团
     */
    public static final String AF_ROLE_FIRST_JOINDANCE_EVENT = "af_social_guild";

    /**
     * 事件 - 首次师徒
     */
    public static final String AF_ROLE_FIRST_APPRENTICE_EVENT = "af_social_master";

    /**
     * 事件 - 首次结成CP
     */
    public static final String AF_ROLE_FIRST_CP_EVENT = "af_social_cp";

    /**
     * 事件 - 首次送礼
     */
    public static final String AF_ROLE_FIRST_PRESENT_EVENT = "af_social_present";

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists. The
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static AppsFlyerUtils getInstance() {
        if (mInstance == null) {
            synchronized (AppsFlyerUtils.class) {
                if (mInstance == null) {
                    mInstance = new AppsFlyerUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 上报Appsflyer激活事件
     */
    public void reportAFActivate(Activity activity) {
        try {
            // The activation map is built by hand instead of from getReportParams. It therefore
            // carries only app ID, kid and Google ads ID, with no customer user ID or open ID.
            Map<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.put(AF_APP_ID, HCUtils.getAppID());               // AppsFlyer中的应用程序ID
            eventValue.put(AF_KID, HCUtils.getKid(activity));
            eventValue.put(AF_GOOGLE_ADS_ID, HCUtils.getGoogleAdsId());
            Log.d("HCSDK >>>>", "reportAFActivate() eventValue: " + eventValue.toString());
            // The listener only logs success, or the error code and description. Nothing is
            // retried, and no result is passed back to the caller.
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "af_activate", eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFActivate() onSuccess()");
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("HCSDK >>>>", "reportAFActivate() Error code: " + i + " ; Error description: " + s);
                }
            });
        } catch (Exception e) {
            // Any exception is logged and swallowed here, for example the NullPointerException
            // from a null activity, or anything thrown by HCUtils or the SDK.
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFActivate() Exception: " + e.getMessage());
        }
    }

    /**
     * 上报Appsflyer创建角色事件
     */
    public void reportAFCreateRole(Activity activity, String roleId, String serverId) {
        try {
            Map<String, Object> eventValue = new LinkedHashMap<>();
            // The shared parameters go in first, so in the LinkedHashMap's order (and in the
            // logged string) the role and server IDs follow them.
            eventValue.putAll(getReportParams(activity));
            eventValue.put(AF_ROLE_ID, roleId);
            eventValue.put(AF_SERVER_ID, serverId);
            Log.d("HCSDK >>>>", "reportAFCreateRole() eventValue: " + eventValue.toString());
            // Sent under the custom name af_create_role rather than an AFInAppEventType constant.
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "af_create_role", eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFCreateRole() onSuccess()");
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("HCSDK >>>>", "reportAFCreateRole() Error code: " + i + " ; Error description: " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFCreateRole() Exception: " + e.getMessage());
        }
    }

    /**
     * 上报Appsflyer用户登录事件，进入游戏
     */
    public void reportAFLoginRole(Activity activity, String roleId, String serverId) {
        try {
            Map<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.putAll(getReportParams(activity));
            eventValue.put(AF_ROLE_ID, roleId);
            eventValue.put(AF_SERVER_ID, serverId);
            Log.d("HCSDK >>>>", "reportAFLoginRole() eventValue: " + eventValue.toString());
            // The payload is the same as in reportAFCreateRole; only the event name af_login_role
            // differs.
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "af_login_role", eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFLoginRole() onSuccess()");
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("HCSDK >>>>", "reportAFLoginRole() Error code: " + i + " ; Error description: " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFLoginRole() Exception: " + e.getMessage());
        }
    }

    /**
     * 上报Appsflyer用户登录事件，非进入游戏
     */
    public void reportAFLogin(Activity activity) {
        try {
            Map<String, Object> eventValue = new LinkedHashMap<>();
            // Account-level login: no role or server ID is added, and the event uses the SDK's
            // standard LOGIN type.
            eventValue.putAll(getReportParams(activity));
            Log.d("HCSDK >>>>", "reportAFLogin() eventValue: " + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), AFInAppEventType.LOGIN, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFLogin() onSuccess()");
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("HCSDK >>>>", "reportAFLogin() Error code: " + i + " ; Error description: " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFLogin() Exception: " + e.getMessage());
        }
    }

    /**
     * 上报Appsflyer注册
     */
    public void reportAFRegistration(Activity activity) {
        try {
            Map<String, Object> eventValue = new LinkedHashMap<>();
            // The registration method goes in before the shared parameters, so it is first in
            // insertion order. Its value is whatever HCUtils.getAccountType() returns.
            eventValue.put(AFInAppEventParameterName.REGSITRATION_METHOD, HCUtils.getAccountType());
            eventValue.putAll(getReportParams(activity));
            Log.d("HCSDK >>>>", "reportAFRegistration() eventValue: " + eventValue.toString());
            // Uses the SDK's standard COMPLETE_REGISTRATION event type.
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), AFInAppEventType.COMPLETE_REGISTRATION, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFRegistration() onSuccess()");
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("HCSDK >>>>", "reportAFRegistration() Error code: " + i + " ; Error description: " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFRegistration() Exception: " + e.getMessage());
        }
    }

    /**
     * 上报Appsflyer付款
     */
    public void reportAFPurchase(Activity activity, PayReportModel payReportModel) {
        try {
            Map<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.putAll(getReportParams(activity));
            // Currency is always reported as USD; nothing here converts the amount from another
            // currency.
            eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
            eventValue.put(AFInAppEventParameterName.ORDER_ID, payReportModel.getOutTradeNO());
            try {
                // The report amount is a string in hundredths: "1999" parses to 1999.0 and,
                // divided by 100, gives revenue 19.99.
                double price = Double.parseDouble(payReportModel.getAppfly_report_amount()) / 100;
                eventValue.put(AFInAppEventParameterName.REVENUE, price);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("HCSDK >>>>", "reportAFPurchase() price Exception :" + e.getMessage());
            }
            eventValue.put(AFInAppEventParameterName.CONTENT_ID, payReportModel.getProduct_id());
            Log.d("HCSDK >>>>", "reportAFPurchase() eventValue: " + eventValue.toString());
            // Uses the SDK's standard PURCHASE event type, so the order, revenue and content keys
            // above feed its purchase fields.
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), AFInAppEventType.PURCHASE, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFPurchase() onSuccess()");
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("HCSDK >>>>", "reportAFPurchase() Error code: " + i + " ; Error description: " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFPurchase() Exception: " + e.getMessage());
        }
    }

    /**
     * 上报Appsflyer留存
     */
    public void reportAFNextDayLogin(Activity activity, int loginGameDay) {
        try {
            Map<String, Object> eventValue = new LinkedHashMap<>();
            // Only the shared parameters are sent; the day exists solely in the event name.
            eventValue.putAll(getReportParams(activity));
            // A loginGameDay of 1 gives af_retention_day2, and 0 gives af_retention_day1. No range
            // check is made, so any int ends up in the name.
            int eventDay = loginGameDay + 1;
            String event = "af_retention_day" + eventDay;
            Log.d("HCSDK >>>>", "reportAFNextDayLogin() event: " + event + " eventValue: " + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFNextDayLogin() onSuccess()");
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("HCSDK >>>>", "reportAFNextDayLogin() Error code: " + i + " ; Error description: " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFNextDayLogin() Exception: " + e.getMessage());
        }
    }

    /**
     * 上报Appsflyer留存付费
     */
    public void reportAFNextDayPay(Activity activity, PayReportModel payReportModel) {
        try {
            Map<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.putAll(getReportParams(activity));
            // Currency, order ID, revenue and content ID are built exactly as in reportAFPurchase,
            // including the same handling of a bad amount.
            eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
            eventValue.put(AFInAppEventParameterName.ORDER_ID, payReportModel.getOutTradeNO());
            try {
                double price = Double.parseDouble(payReportModel.getAppfly_report_amount()) / 100;
                eventValue.put(AFInAppEventParameterName.REVENUE, price);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("HCSDK >>>>", "reportAFNextDayPay() price Exception :" + e.getMessage());
            }
            eventValue.put(AFInAppEventParameterName.CONTENT_ID, payReportModel.getProduct_id());
            // The day comes from the payment model rather than a parameter: getLogin_game_day() of
            // 2 gives af_purchase_day3.
            int eventDay = payReportModel.getLogin_game_day() + 1;
            String event = "af_purchase_day" + eventDay;
            Log.d("HCSDK >>>>", "reportAFNextDayPay() event: " + event + " eventValue: " + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFNextDayPay() onSuccess()");
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("HCSDK >>>>", "reportAFNextDayPay() Error code: " + i + " ; Error description: " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFNextDayPay() Exception: " + e.getMessage());
        }
    }

    /**
     * 上报Appsflyer首次付费
     */
    public void reportAFFirstPurchase(Activity activity, PayReportModel payReportModel) {
        try {
            Map<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.putAll(getReportParams(activity));
            eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
            eventValue.put(AFInAppEventParameterName.ORDER_ID, payReportModel.getOutTradeNO());
            try {
                double price = Double.parseDouble(payReportModel.getAppfly_report_amount()) / 100;
                eventValue.put(AFInAppEventParameterName.REVENUE, price);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("HCSDK >>>>", "reportAFFirstPurchase() price Exception :" + e.getMessage());
            }
            eventValue.put(AFInAppEventParameterName.CONTENT_ID, payReportModel.getProduct_id());
            Log.d("HCSDK >>>>", "reportAFFirstPurchase() eventValue: " + eventValue.toString());
            // Custom name af_first_purchase. This method makes no check that the payment really is
            // the first; it reports whatever it is given.
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "af_first_purchase", eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFFirstPurchase() onSuccess()");
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("HCSDK >>>>", "reportAFFirstPurchase() Error code: " + i + " ; Error description: " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFFirstPurchase() Exception: " + e.getMessage());
        }
    }

    /**
     * 上报Appsflyer新手引导
     */
    public void reportAFRoleGuideEvent(Activity activity, String roleId, String serverId, String event) {
        try {
            Map<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.putAll(getReportParams(activity));
            eventValue.put(AF_ROLE_ID, roleId);
            eventValue.put(AF_SERVER_ID, serverId);
            // A null event makes equals throw, and the catch below logs and swallows it. Only the
            // completion event gets the success parameter; any other name is sent with role and
            // server IDs alone.
            if (event.equals(AppsFlyerUtils.AF_ROLE_GUIDE_COMPLETE_EVENT)) {
                eventValue.put(AFInAppEventParameterName.SUCCESS, "success");
            }
            Log.d("HCSDK >>>>", "reportAFRoleGuideEvent() " + event + " eventValue: " + eventValue.toString());
            // The event string is sent unchanged, and nothing limits it to the AF_ROLE_GUIDE_*
            // constants.
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFRoleGuideEvent() " + event + " onSuccess()");
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("HCSDK >>>>", "reportAFRoleGuideEvent() " + event + " Error code: " + i + " ; Error description: " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFRoleGuideEvent() " + event + " Exception: " + e.getMessage());
        }
    }

    /**
     * 上报Appsflyer角色等级，10级以上只报整十级
     */
    public void reportAFRoleLevelEvent(Activity activity, String roleId, String serverId, String level) {
        try {
            // A null or non-numeric level throws NumberFormatException here. The catch logs it and
            // nothing is sent.
            int levelNum = Integer.parseInt(level);
            // Levels up to 10 are all reported, and above 10 only multiples of 10 are: 7 and 20
            // are sent, 15 returns early. Zero and negative values also pass, because they are not
            // above 10.
            if (levelNum > 10 && levelNum % 10 != 0) {
                return;
            }
            // The name uses the original string, not levelNum, so "05" yields af_achieve_level_05
            // even though it parses as 5.
            String event = "af_achieve_level_" + level;
            Map<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.putAll(getReportParams(activity));
            eventValue.put(AF_ROLE_ID, roleId);
            eventValue.put(AF_SERVER_ID, serverId);
            // The level is stored as the caller's string, not as the parsed int.
            eventValue.put(AFInAppEventParameterName.LEVEL, level);
            Log.d("HCSDK >>>>", "reportAFRoleLevelEvent() " + event + " eventValue: " + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFRoleLevelEvent() " + event + " onSuccess()");
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("HCSDK >>>>", "reportAFRoleLevelEvent() " + event + " Error code: " + i + " ; Error description: " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFRoleLevelEvent()  Exception: " + e.getMessage());
        }
    }

    /**
     * Same payload as the guide report but without the success flag. The AF_ROLE_FIRST_* constants
     * are the social names defined here, yet any string is sent unchanged.
     */
    public void reportAFRoleSocialEvent(Activity activity, String roleId, String serverId, String event) {
        try {
            Map<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.putAll(getReportParams(activity));
            eventValue.put(AF_ROLE_ID, roleId);
            eventValue.put(AF_SERVER_ID, serverId);
            Log.d("HCSDK >>>>", "reportAFRoleSocialEvent() " + event + " eventValue: " + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFRoleSocialEvent() " + event + " onSuccess()");
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("HCSDK >>>>", "reportAFRoleSocialEvent() " + event + " Error code: " + i + " ; Error description: " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFRoleSocialEvent() " + event + " Exception: " + e.getMessage());
        }
    }

    public void reportAFRoleVipLevelEvent(Activity activity, String roleId, String serverId, String vipLevel) {
        // The name is built before the try, so the catch can include it in its log. The VIP level
        // string is appended as given, with no parsing: "3" gives af_complete_vip3, and null gives
        // af_complete_vipnull.
        String event = "af_complete_vip" + vipLevel;
        try {
            Map<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.putAll(getReportParams(activity));
            eventValue.put(AF_ROLE_ID, roleId);
            eventValue.put(AF_SERVER_ID, serverId);
            Log.d("HCSDK >>>>", "reportAFRoleVipLevelEvent() " + event + " eventValue: " + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFRoleVipLevelEvent() " + event + " onSuccess()");
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("HCSDK >>>>", "reportAFRoleVipLevelEvent() " + event + " Error code: " + i + " ; Error description: " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFRoleVipLevelEvent() " + event + " Exception: " + e.getMessage());
        }
    }

    /**
     * 上报扩展事件，事件名自动加 af_ 前缀
     */
    public void reportAFExpandEvent(Activity activity, String roleId, String serverId, String event) {
        try {
            Map<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.putAll(getReportParams(activity));
            eventValue.put(AF_ROLE_ID, roleId);
            eventValue.put(AF_SERVER_ID, serverId);
            // tutorial_complete maps to the same name and success flag as
            // AF_ROLE_GUIDE_COMPLETE_EVENT. Any other name gets the af_ prefix, for example
            // open_shop becomes af_open_shop. A null event throws here and is caught.
            if (event.equals("tutorial_complete")) {
                event = "af_tutorial_completion";
                eventValue.put(AFInAppEventParameterName.SUCCESS, "success");
            } else {
                event = "af_" + event;
            }
            Log.d("HCSDK >>>>", "reportAFExpandEvent() " + event + " eventValue: " + eventValue.toString());
            // event is reassigned above, so it is not effectively final and the anonymous listener
            // cannot capture it. AFEvent is the effectively final copy the callbacks use.
            String AFEvent = event;
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFExpandEvent() " + AFEvent + " onSuccess()");
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("HCSDK >>>>", "reportAFExpandEvent() " + AFEvent + " Error code: " + i + " ; Error description: " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // The logged name is the prefixed one if the failure came after renaming, and the raw
            // argument if it came before.
            Log.d("HCSDK >>>>", "reportAFExpandEvent() " + event + " Exception: " + e.getMessage());
        }
    }

    /**
     * Returns a new map on each call, so one report's added keys never leak into another's. The
     * open ID is stored twice, under the SDK's customer user ID key and under af_open_id. The
     * LinkedHashMap keeps this order when callers putAll it into their own maps.
     */
    private HashMap<String, Object> getReportParams(Activity activity) {
        HashMap<String, Object> reportParams = new LinkedHashMap<>();
        reportParams.put(AFInAppEventParameterName.CUSTOMER_USER_ID, HCUtils.getOpenID());                  //openid
        reportParams.put(AF_OPEN_ID, HCUtils.getOpenID());                  //openid
        reportParams.put(AF_APP_ID, HCUtils.getAppID());               // AppsFlyer中的应用程序ID
        reportParams.put(AF_KID, HCUtils.getKid(activity));                     //渠道 ID
        reportParams.put(AF_GOOGLE_ADS_ID, HCUtils.getGoogleAdsId());  // gaid
        return reportParams;
    }
}
