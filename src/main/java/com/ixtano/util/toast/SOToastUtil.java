/*
 * Shows toasts from any thread through the application context. Calls on the main thread show the
 * toast immediately; calls from other threads post it to the main looper.
 */
package com.ixtano.util.toast;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixtano.hc.a.HCApplication;

/**
 * Toast 工具, 任意线程可调用 (子线程时切到主线程显示)
 */
public class SOToastUtil {
    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // Null or empty messages are dropped without showing anything.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The application context means no Activity has to be alive for the toast to show.
                Toast.makeText(HCApplication.getContext(), msg, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
