/*
 * Rate-limits a view's clicks: a click reaches the listener only if LOCK_TIME ms of uptime have
 * passed since the last accepted one.
 */
package com.ixtano.hc.v;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：一次点击后短时间内的再次点击被忽略。
 */
public class PreventDoubleClick {

    private static final long LOCK_TIME = 1000;

    public static void setOnClickListener(View view, final OnPreventDoubleClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Starts at minus LOCK_TIME so the first click always passes.
            private long lastTime = -LOCK_TIME;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                // Dropped clicks keep lastTime: a click accepted at 5000 makes 5400 drop, while
                // 6000 passes because 1000 is not below LOCK_TIME.
                if (now - lastTime < LOCK_TIME) {
                    return;
                }
                lastTime = now;
                listener.onClick(v);
            }
        });
    }

    public interface OnPreventDoubleClickListener {
        void onClick(View view);
    }
}
