/*
 * Looks up resource ids by name and type within the app's own package, so code can reach resources
 * without compile-time R references. It also fetches strings in the language that LocaleHelper
 * holds. Each typed getter forwards to getResId with a fixed resource type.
 */
package com.ixtano.util.common;

import android.content.Context;
import android.content.res.Configuration;

import com.ixtano.util.lang.LocaleHelper;

import java.util.Locale;

/**
 * 按名字取资源 id (应用包名下), 以及按 SDK 当前语言取字符串
 */
public class SOCommonUtil {

    public static int getRes4Lay(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getRes4Id(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getRes4Sty(Context context, String name) {
        return getResId(context, name, "style");
    }

    public static int getRes4Dra(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    public static int getRes4Mip(Context context, String name) {
        return getResId(context, name, "mipmap");
    }

    public static int getRes4Str(Context context, String name) {
        return getResId(context, name, "string");
    }

    /**
     * 字符串内容, 使用 LocaleHelper 保存的语言
     */
    public static String getRes4LocaleStr(Context context, String name) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        int id = getRes4Str(context, name);
        Locale locale = LocaleHelper.getInstance().getLocale(context);
        if (locale == null) {
            return context.getResources().getString(id);
        }
        // The configuration is copied before the locale is swapped in, and the string is read
        // through a new configuration context, so the caller's context keeps its own language.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config).getResources().getString(id);
    }

    public static String S(Context context, String name) {
        return getRes4LocaleStr(context, name);
    }

    private static int getResId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so the typed
        // getters return 0 rather than throw.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
