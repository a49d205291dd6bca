/*
 * A 48dp round floating button for a parent view. A tap toggles a popup menu beside it, and a drag
 * moves it inside the parent. On release it is hidden if dropped in the bottom 56dp strip,
 * otherwise it snaps to the nearer side. setMenuLayout must run before any touch, because tapping
 * and dragging use popupWindow. The listener is told to show its tips when a drag starts and to
 * hide them when it ends, and a positive badge count is drawn as a numbered red circle at the top
 * right.
 */
package com.ixtano.hc.v;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ixtano.util.device.SODensityUtil;

/**
 * 可拖动的悬浮球：点击在 popupWindow 中显示菜单；拖动时显示底部提示，拖到提示区松手隐藏，否则贴边；右上角显示未读数。
 * location 0 起始贴左边，其他贴右边。
 */
public class MenuBallImageView extends ImageView {

    public PopupWindow popupWindow;
    private final Activity mActivity;
    /**
     * Called without a null check when a drag starts and ends, so a listener is required.
     */
    private final OnBallMoveListener mListener;
    /**
     * Movement below this system distance counts as part of a tap, not a drag.
     */
    private final int mTouchSlop;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBadgeCount;
    /**
     * The down position decides when a drag starts; the last position gives each move's delta.
     */
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean isMoving;

    public MenuBallImageView(Activity activity, int location, OnBallMoveListener listener) {
        super(activity);
        mActivity = activity;
        mListener = listener;
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        GradientDrawable ball = new GradientDrawable();
        ball.setShape(GradientDrawable.OVAL);
        ball.setColor(0xE61E88E5);
        ball.setStroke(SODensityUtil.dip2px(activity, 3), Color.WHITE);
        setImageDrawable(ball);
        int size = SODensityUtil.dip2px(activity, 48);
        setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        // location 0 puts the ball at x 0; any other value puts it against the right edge, e.g. a
        // 1080 px screen with a 96 px ball gives x 984. The ball starts a third of the way down.
        setX(location == 0 ? 0 : SODensityUtil.getScreenWidth(activity) - size);
        setY(SODensityUtil.getScreenHeight(activity) / 3f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(SODensityUtil.dip2px(activity, 10));
    }

    /**
     * 菜单放入弹窗，宽度由调用方按菜单项数计算，高度与球相同
     */
    public void setMenuLayout(RadioGroup menu, int width) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6FFFFFF);
        background.setCornerRadius(SODensityUtil.dip2px(mActivity, 24));
        menu.setBackground(background);
        menu.setGravity(Gravity.CENTER);
        // The popup height reuses the ball's layout height, so the menu lines up with the ball.
        popupWindow = new PopupWindow(menu, width, getLayoutParams().height);
        // Focusable, outside-touchable and a background together let a touch outside or the back
        // key dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void isShowBadge(int count) {
        mBadgeCount = count;
        invalidate();
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // popupWindow is null until setMenuLayout runs.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // 球在左半边时菜单显示在右侧，反之在左侧
            int[] location = new int[2];
            getLocationInWindow(location);
            // The side is judged by the ball's centre against the parent's centre, e.g. parent
            // 1080 wide, ball at x 100 and 96 wide: centre 148 < 540, so the menu opens at
            // location[0] + 96.
            boolean isLeft = getX() + getWidth() / 2f < ((View) getParent()).getWidth() / 2f;
            int x = isLeft ? location[0] + getWidth() : location[0] - popupWindow.getWidth();
            popupWindow.showAtLocation(this, Gravity.LEFT | Gravity.TOP, x, location[1]);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getRawX();
                mDownY = mLastY = event.getRawY();
                isMoving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the finger leaves the slop square on either axis, the gesture can still be
                // a tap.
                if (!isMoving && Math.abs(event.getRawX() - mDownX) < mTouchSlop && Math.abs(event.getRawY() - mDownY) < mTouchSlop) {
                    break;
                }
                // Runs once per drag: the menu closes and the listener shows the tips.
                if (!isMoving) {
                    isMoving = true;
                    popupWindow.dismiss();
                    mListener.showTips();
                }
                // Adds the pointer's raw movement since the last event and clamps to the parent,
                // e.g. parent 1080 wide and ball 96 wide keeps x within 0..984.
                setX(Math.max(0, Math.min(getX() + event.getRawX() - mLastX, parent.getWidth() - getWidth())));
                setY(Math.max(0, Math.min(getY() + event.getRawY() - mLastY, parent.getHeight() - getHeight())));
                // Raw screen coordinates are used because the view itself moves, which would shift
                // coordinates relative to the view.
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL ends a drag the same way UP does, but never counts as a tap.
                if (isMoving) {
                    mListener.hideTips();
                    // 底部提示区（56dp）内松手则隐藏，否则贴边
                    if (getY() + getHeight() / 2f > parent.getHeight() - SODensityUtil.dip2px(mActivity, 56)) {
                        setVisibility(View.GONE);
                    } else {
                        // Snaps by centre: a centre left of the parent's middle goes to x 0,
                        // otherwise to the parent width minus the ball width; y keeps the drop
                        // height.
                        setX(getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth());
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A press that never moved beyond the slop becomes a click.
                    performClick();
                }
                break;
        }
        // Every event is consumed, so the whole gesture keeps coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBadgeCount > 0) {
            // The badge is a 16dp circle touching the top and right edges.
            float radius = SODensityUtil.dip2px(mActivity, 8);
            mPaint.setColor(Color.RED);
            canvas.drawCircle(getWidth() - radius, radius, radius, mPaint);
            mPaint.setColor(Color.WHITE);
            // The baseline offset -(descent + ascent) / 2 centres the digits on the circle, e.g.
            // ascent -9 and descent 3 lower the baseline by 3 px.
            canvas.drawText(String.valueOf(mBadgeCount), getWidth() - radius, radius - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    /**
     * Implemented by the ball's owner to show and hide the bottom drop area during a drag.
     */
    public interface OnBallMoveListener {
        void showTips();

        void hideTips();
    }
}
