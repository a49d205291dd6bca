// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport: nothing is uploaded; it
// logs what the app hands it and records appId and USER_DATA so tests can read them.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReport {
    private static final String TAG = "Bugly";

    /** Set by initCrashReport. */
    public static volatile String appId;
    /** Every putUserData key and value. */
    public static final Map<String, String> USER_DATA = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    public static void initCrashReport(Context context, String buglyAppId, boolean debug, UserStrategy userStrategy) {
        appId = buglyAppId;
        Log.d(TAG, "initCrashReport appId=" + buglyAppId + " debug=" + debug
                + (userStrategy == null ? "" : " package=" + userStrategy.appPackageName + " version=" + userStrategy.appVersion));
    }

    public static void putUserData(Context context, String key, String value) {
        USER_DATA.put(key, value);
        Log.d(TAG, "putUserData " + key + "=" + value);
    }

    public static void setUserId(String id) {
        Log.d(TAG, "setUserId " + id);
    }

    public static class UserStrategy {
        public String appPackageName;
        public String appVersion;

        public UserStrategy(Context context) {
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }
}
