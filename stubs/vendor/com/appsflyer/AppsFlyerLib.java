// Stand-in for the AppsFlyer Android SDK's com.appsflyer.AppsFlyerLib: nothing is sent anywhere,
// it records and logs what the app hands it (EVENTS, devKey, started) so tests can read it.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";

    /** One logEvent call: the event name and a copy of its values. */
    public static class LoggedEvent {
        public final String name;
        public final Map<String, Object> values;

        LoggedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return name + " " + values;
        }
    }

    /** Every event handed to logEvent, in order. */
    public static final List<LoggedEvent> EVENTS = Collections.synchronizedList(new ArrayList<LoggedEvent>());
    /** The dev key of the last init, and whether start has run since. */
    public static volatile String devKey;
    public static volatile boolean started;

    private static AppsFlyerLib instance;

    public static AppsFlyerLib getInstance() {
        if (instance == null) {
            synchronized (AppsFlyerLib.class) {
                if (instance == null) {
                    instance = new Impl();
                }
            }
        }
        return instance;
    }

    public abstract AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context);

    public abstract void start(Context context);

    public abstract void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener);

    private static class Impl extends AppsFlyerLib {
        private AppsFlyerConversionListener conversionListener;

        @Override
        public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
            devKey = key;
            conversionListener = listener;
            Log.d(TAG, "init devKey=" + key);
            return this;
        }

        @Override
        public void start(Context context) {
            if (TextUtils.isEmpty(devKey)) {
                Log.d(TAG, "start: no dev key");
                if (conversionListener != null) conversionListener.onConversionDataFail("dev key is empty");
                return;
            }
            started = true;
            // 没有归因来源: 这次安装记为自然安装, 首次启动按本机记录判断
            SharedPreferences sp = context.getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
            boolean first = !sp.getBoolean("launched", false);
            sp.edit().putBoolean("launched", true).apply();
            Map<String, Object> data = new HashMap<>();
            data.put("af_status", "Organic");
            data.put("is_first_launch", first);
            Log.d(TAG, "start: conversion data " + data);
            // The conversion callback runs synchronously inside start(); the real SDK delivers
            // conversion data later, from its server's answer.
            if (conversionListener != null) conversionListener.onConversionDataSuccess(data);
        }

        @Override
        public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
            Map<String, Object> values = eventValues == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<>(eventValues);
            EVENTS.add(new LoggedEvent(eventName, values));
            Log.d(TAG, "logEvent " + eventName + " " + values);
            // The request listener is answered before logEvent returns and nothing is sent; the
            // real SDK answers after its server responds.
            if (listener == null) return;
            if (!started) {
                listener.onError(41, "AppsFlyer is not started");
            } else {
                listener.onSuccess();
            }
        }
    }
}
