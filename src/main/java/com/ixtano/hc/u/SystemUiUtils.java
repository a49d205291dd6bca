/*
 * Hides the status and navigation bars by setting one fixed set of system UI flags on a window's
 * decor view; the bars come back only briefly when swiped in. The activity variant posts the
 * change to the activity's UI thread. The dialog variant acts at once, so it has to be called on
 * the UI thread.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * 隐藏状态栏和导航栏（沉浸式）
 */
public class SystemUiUtils {
    private static volatile SystemUiUtils instance;
    /**
     * The layout flags keep content laid out as full-screen, and IMMERSIVE_STICKY makes swiped-in
     * bars hide again by themselves.
     */
    private static final int FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static SystemUiUtils getInstance() {
        if (instance == null) {
            synchronized (SystemUiUtils.class) {
                if (instance == null) {
                    instance = new SystemUiUtils();
                }
            }
        }
        return instance;
    }

    public void hideSystemUi(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hide(activity.getWindow());
            }
        });
    }

    public void hideSystemUi(Dialog dialog) {
        hide(dialog.getWindow());
    }

    private void hide(Window window) {
        // When the window is null, nothing is changed.
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(FLAGS);
        }
    }
}
