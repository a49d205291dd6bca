/*
 * Keeps the SDK's chosen language and country both in memory and in private shared preferences, so
 * the choice survives restarts. The setters update both stores. getLocale loads both values from
 * preferences whenever the in-memory language is null, then builds a Locale from the pair. It
 * returns null when no language is set, so SOCommonUtil falls back to the system language.
 */
package com.ixtano.util.lang;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 保存 SDK 当前语言和国家 (游戏通过 updateLanguage 设置), SOCommonUtil 按它取多语言字符串
 */
public class LocaleHelper {
    private static final String SP_NAME = "hc_locale";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_NATION = "nation";
    private static LocaleHelper instance;
    private String language;
    private String nation;

    public static LocaleHelper getInstance() {
        if (instance == null) {
            synchronized (LocaleHelper.class) {
                if (instance == null) {
                    instance = new LocaleHelper();
                }
            }
        }
        return instance;
    }

    public void setLanguage(Activity activity, String language) {
        this.language = language;
        // apply writes in the background, but the field above is already set, so getLocale sees
        // the new value at once.
        sp(activity).edit().putString(KEY_LANGUAGE, language).apply();
    }

    public void setNation(Activity activity, String nation) {
        this.nation = nation;
        sp(activity).edit().putString(KEY_NATION, nation).apply();
    }

    /**
     * SDK 语言, 未设置过时为 null (跟随系统)
     */
    public Locale getLocale(Context context) {
        // Only a null language triggers a reload, and the country is reloaded with it; an empty
        // language set earlier stays in memory and still means no locale.
        if (language == null) {
            language = sp(context).getString(KEY_LANGUAGE, null);
            nation = sp(context).getString(KEY_NATION, null);
        }
        if (TextUtils.isEmpty(language)) {
            return null;
        }
        // A missing country gives a language-only Locale: "ar" with a null nation yields
        // Locale("ar", "").
        return new Locale(language, nation == null ? "" : nation);
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
