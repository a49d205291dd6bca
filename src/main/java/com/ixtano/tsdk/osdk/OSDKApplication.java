/*
 * Sets up third-party services when the app starts: onCreate runs the parent setup, then initApp
 * installs MultiDex, loads third-party configuration and starts analytics, AppsFlyer, the
 * advertising id lookup and Bugly, in that order. All steps run on the calling thread except the
 * advertising id lookup, which goes to a pooled background thread and reports back through HCUtils
 * setters. AppsFlyer and Bugly errors are caught and logged, so they do not abort startup.
 */
package com.ixtano.tsdk.osdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ixtano.hc.a.HCApplication;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.ThreadManager;
import com.ixtano.tsdk.osdk.utils.AnalyticsUtils;
import com.ixtano.tsdk.osdk.utils.OSDKUtils;
import com.ixtano.util.device.SODeviceUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class OSDKApplication extends HCApplication {

    @Override
    public void onCreate() {
        Log.d("HCSDK >>>>", "OSDKApplication111: ");
        super.onCreate();
        initApp(this);

    }

    /**
     * 初始化第三方配置
     * bugly
     * appflyer
     */
    public void initApp(Application context) {

        // MultiDex goes first so that classes in secondary dex files can load before the SDK calls
        // below.
        MultiDex.install(context);
        //加载第三方配置
        OSDKUtils.getInstance().loadThirdConfig(context);


        AnalyticsUtils.getInstance().initAnalytics(context);
        //初始化AppsFlyer转化数据回调
        initAppsFlyer(context);
        //初始化GoogleAdsId
        initGoogleAdsId(context);
        //初始化bugly
        initBugly(context);
    }

    /**
     * 初始化AppsFlyer转化数据回调
     */
    private void initAppsFlyer(Application context) {

        Log.d("HCSDK >>>>", "initAppsFlyer: ");
        try {
            //AppsFlyer事件统计,转化跟踪
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    for (String attrName : conversionData.keySet()) {
                        Log.d("HCSDK >>>>", "AppsFlyer attribute: " + attrName + " = " + conversionData.get(attrName));
                    }
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    Log.d("HCSDK >>>>", "AppsFlyer error getting conversion data: " + errorMessage);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {

                    for (String attrName : attributionData.keySet()) {
                        Log.d("HCSDK >>>>", "AppsFlyer attribute: " + attrName + " = " + attributionData.get(attrName));
                    }

                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    Log.d("HCSDK >>>>", "AppsFlyer error onAttributionFailure : " + errorMessage);
                }
            };
            // A null or empty dev key from HCUtils becomes an empty string. The listener above
            // only logs conversion and attribution data and does not store it.
            AppsFlyerLib.getInstance().init(TextUtils.isEmpty(HCUtils.getAppsFlyerDevKey()) ? "" : HCUtils.getAppsFlyerDevKey(), conversionListener, context);
            // AppsFlyer expects init, with the key and listener, before start.
            AppsFlyerLib.getInstance().start(context);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "initAppsFlyer Exception: " + e.getMessage());
        }
    }

    private void initGoogleAdsId(final Application context) {
        // The advertising id query blocks and may not run on the main thread, so it is posted to
        // the cached thread pool.
        ThreadManager.getInstance().getCachePoolThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    HCUtils.setGoogleAdsId(id);
                    HCUtils.setLoadGoogleAdsId(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The loaded flag is set on failure too, so it marks that the lookup finished,
                    // not that an id exists.
                    HCUtils.setLoadGoogleAdsId(true);
                }
            }
        });

    }

    private void initBugly(final Application context) {
        if (HCUtils.isIsUseBugly()) {
            try {
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);

                // Version name and package name are set on the strategy before initCrashReport,
                // which runs with debug mode off.
                strategy.setAppVersion(SODeviceUtils.getAPPVersionName(context));
                strategy.setAppPackageName(context.getPackageName());
                // 初始化Bugly
                CrashReport.initCrashReport(context, HCUtils.getBuglyAppID(), false, strategy);

                // A fixed sdk_code value is attached as custom user data for crash reports.
                CrashReport.putUserData(context, "sdk_code", "75");
                Log.d("HCSDK >>>>", "init bugly success");
            } catch (Exception e) {
                Log.e("HCSDK >>>>", "init bugly error : " + e.getMessage());
            }
        }
    }
}
