/*
 * Builds a 40 dp semi-transparent black round button with an 8 dp inset icon. It sits in a
 * RelativeLayout at the left edge when location is 0 and at the right otherwise, and forwards
 * clicks to onSwitch.
 */
package com.ixtano.hc.v;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * 第三方模式的切换账号球：location 0 贴左边，其他贴右边；percent 为距顶部占屏幕高度的比例。点击回调 onSwitch。
 */
public class SwitchBall extends ImageView {

    public SwitchBall(Activity activity, int location, float percent, final OnSwitchBallClickListener listener) {
        super(activity);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0x99000000);
        setBackground(background);
        int padding = SODensityUtil.dip2px(activity, 8);
        setPadding(padding, padding, padding, padding);
        setImageResource(SOCommonUtil.getRes4Mip(activity, "o_icon_logout"));
        int size = SODensityUtil.dip2px(activity, 40);
        // These params only take effect when the parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(location == 0 ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        // Subtracting the ball size lets percent 1 sit flush with the bottom: a 1000 px screen,
        // 120 px size and percent 0.5 give a 440 px margin.
        params.topMargin = (int) ((SODensityUtil.getScreenHeight(activity) - size) * percent);
        setLayoutParams(params);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSwitch();
            }
        });
    }

    public interface OnSwitchBallClickListener {
        void onSwitch();
    }
}
