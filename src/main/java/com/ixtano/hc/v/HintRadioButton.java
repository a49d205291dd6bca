/*
 * A radio button that draws a red dot over its normal drawing while the badge flag is on.
 * isShowBadge stores the flag and invalidates, so the dot appears or disappears on the next draw.
 */
package com.ixtano.hc.v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 悬浮球菜单项（布局 hc_bubble_item）：右上角可显示红点提示。
 */
public class HintRadioButton extends RadioButton {

    private boolean isShowBadge;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;

    public HintRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.RED);
        // The radius is 4dp in pixels, e.g. density 2 gives 8 px, which puts the dot's centre 16
        // px from the right and top edges.
        mRadius = 4 * getResources().getDisplayMetrics().density;
    }

    public void isShowBadge(boolean isShow) {
        isShowBadge = isShow;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowBadge) {
            canvas.drawCircle(getWidth() - 2 * mRadius, 2 * mRadius, mRadius, mPaint);
        }
    }
}
