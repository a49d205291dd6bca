package com.ixtano.util.log;

import android.util.Log;

/**
 * 日志工具: 只在 isShow 为 true 时打印 (调用方传 HCUtils.isDebug)
 */
public class SOLogUtil {

    public static void i(String tag, String msg, boolean isShow) {
        if (isShow) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg, boolean isShow) {
        if (isShow) {
            Log.e(tag, msg);
        }
    }
}
