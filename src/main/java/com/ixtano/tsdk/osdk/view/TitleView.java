/*
 * Builds a dialog title bar with a centred title and a back arrow drawn in code near a top corner.
 * build clears and re-adds both children from the values the chained setters stored, so the
 * setters must run first. When HCUtils.isARLang reports Arabic, the arrow is mirrored and placed
 * on the right. Without a back callback the arrow is invisible but keeps its space; tapping a
 * visible arrow calls the callback's onCancel.
 */
package com.ixtano.tsdk.osdk.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.osdk.callback.OTitleBackCallback;
import com.ixtano.util.device.SODensityUtil;

/**
 * 弹框标题栏：居中标题，左侧返回箭头（阿语在右侧），点击返回回调 onCancel
 */
public class TitleView extends RelativeLayout {
    private Activity mActivity;
    private String mTitle;
    /**
     * Applied in build through LinearLayout params, so the bar is meant to sit in a LinearLayout
     * parent; the default fills the parent's width.
     */
    private int mWidth = LinearLayout.LayoutParams.MATCH_PARENT;
    private OTitleBackCallback mTitleBackCallback;

    public TitleView(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    public TitleView setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public TitleView setWidth(int width) {
        this.mWidth = width;
        return this;
    }

    public TitleView setTitleBackListener(OTitleBackCallback callback) {
        this.mTitleBackCallback = callback;
        return this;
    }

    public TitleView build() {
        removeAllViews();
        setLayoutParams(new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 返回箭头，代码绘制
        View backView = new View(mActivity) {
            // The paint is created once per arrow view and reused on every draw.
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                float w = getWidth(), h = getHeight();
                paint.setColor(Color.parseColor("#606060"));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(w / 10);
                Path path = new Path();
                // Three points make a "<" chevron, running from upper right to middle left to
                // lower right, each given as a fraction of the view size.
                path.moveTo(w * 0.62f, h * 0.22f);
                path.lineTo(w * 0.34f, h * 0.5f);
                path.lineTo(w * 0.62f, h * 0.78f);
                canvas.drawPath(path, paint);
            }
        };
        int size = SODensityUtil.fromPxWidth(mActivity, 44);
        LayoutParams backParams = new LayoutParams(size, size);
        backParams.topMargin = SODensityUtil.fromPxWidth(mActivity, 20);
        if (HCUtils.isARLang(mActivity)) {
            // A horizontal flip turns the "<" into ">" for right-to-left layouts without a second
            // drawing path.
            backView.setScaleX(-1f);
            backParams.addRule(ALIGN_PARENT_RIGHT);
            backParams.rightMargin = SODensityUtil.fromPxWidth(mActivity, 16);
        } else {
            backParams.addRule(ALIGN_PARENT_LEFT);
            backParams.leftMargin = SODensityUtil.fromPxWidth(mActivity, 16);
        }
        // 没有返回回调时不显示箭头
        backView.setVisibility(mTitleBackCallback == null ? INVISIBLE : VISIBLE);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached whether or not a callback was set, so the null check is
                // needed.
                if (mTitleBackCallback != null) {
                    mTitleBackCallback.onCancel();
                }
            }
        });
        addView(backView, backParams);

        TextView titleText = new TextView(mActivity);
        titleText.setText(mTitle);
        titleText.setTextColor(Color.parseColor("#000000"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        // With 28 design px of top padding and 24 px text, the title sits roughly level with the
        // arrow, whose box runs from 20 to 64 design px.
        titleText.setPadding(0, SODensityUtil.fromPxWidth(mActivity, 28), 0, 0);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_HORIZONTAL);
        addView(titleText, titleParams);
        return this;
    }
}
