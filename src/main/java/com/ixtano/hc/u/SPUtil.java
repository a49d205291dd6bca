/*
 * Reads and writes the SDK_SP_NAME preferences through the application context, choosing the typed
 * call from the runtime type of the default or value. get picks its getter from defValue, so the
 * default must have the type the key was stored with. put writes any other type as its
 * String.valueOf text.
 */
package com.ixtano.hc.u;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtano.hc.a.HCApplication;
import com.ixtano.hc.c.HCConfigInfo;

/**
 * SDK的 SharedPreferences，按默认值的类型读写
 */
public class SPUtil {
    private static volatile SPUtil instance;

    public static SPUtil getInstance() {
        if (instance == null) {
            synchronized (SPUtil.class) {
                if (instance == null) {
                    instance = new SPUtil();
                }
            }
        }
        return instance;
    }

    private SharedPreferences sp() {
        return HCApplication.getContext().getSharedPreferences(HCConfigInfo.SDK_SP_NAME, Context.MODE_PRIVATE);
    }

    public Object get(String key, Object defValue) {
        SharedPreferences sp = sp();
        // A null defValue falls through to getString with a null default. A default of the wrong
        // type, e.g. Integer for a key stored as Long, makes SharedPreferences throw
        // ClassCastException.
        if (defValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defValue);
        if (defValue instanceof Integer) return sp.getInt(key, (Integer) defValue);
        if (defValue instanceof Long) return sp.getLong(key, (Long) defValue);
        if (defValue instanceof Float) return sp.getFloat(key, (Float) defValue);
        return sp.getString(key, (String) defValue);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, String.valueOf(value));
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }
}
