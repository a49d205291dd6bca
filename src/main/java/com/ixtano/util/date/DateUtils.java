/*
 * Formats a millisecond timestamp with a caller-supplied pattern, building a new formatter on each
 * call in the device's default locale and time zone.
 */
package com.ixtano.util.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 时间戳(毫秒)转日期字符串, 如 stampToDate(t, "yyyy-MM-dd")
     */
    public static String stampToDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
