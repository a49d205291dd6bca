/*
 * Converts sizes to screen pixels, either from dp through the display density or from a 720 px
 * design layout scaled by the screen's short side.
 */
package com.ixtano.util.device;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸工具: dp 转 px, 以及按设计稿(短边 720px)等比换算的 px
 */
public class SODensityUtil {
    private static final float DESIGN_WIDTH = 720f;

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设计稿上的 px 值换算成当前屏幕的 px (按屏幕短边, 横竖屏一致)
     */
    public static int fromPxWidth(Context context, int px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Scaling by the short side gives the same size in portrait and landscape: on a 1080x2400
        // screen, 20 design px becomes round(20*1080/720) = 30.
        return Math.round(px * Math.min(dm.widthPixels, dm.heightPixels) / DESIGN_WIDTH);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
