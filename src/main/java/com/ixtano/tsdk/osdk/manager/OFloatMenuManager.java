/*
 * Shows a draggable floating ball on top of the activity's content view. showSDKMenu builds a
 * full-screen FrameLayout that holds a hidden tip bar along the bottom and the ball. It attaches a
 * BallTouchListener, adds the layout to android.R.id.content and remembers it in mMenuLayout for
 * hideSDKMenu. BallTouchListener turns touches into a tap, a drag that snaps to the nearest side,
 * or a drop on the tip bar, which removes the whole menu through onShake.
 */
package com.ixtano.tsdk.osdk.manager;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.osdk.callback.OSDKBallMoveCallback;
import com.ixtano.tsdk.osdk.dialog.OUserCenterDialog;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * 悬浮菜单球：可拖动，松手贴边；拖到底部提示条上隐藏；点击打开用户中心
 */
public class OFloatMenuManager {
    private static OFloatMenuManager instance = null;
    /**
     * Root of the menu currently shown, or null; hideSDKMenu uses it to take the menu off the
     * screen.
     */
    private FrameLayout mMenuLayout;

    public static OFloatMenuManager getInstance() {
        if (instance == null) {
            synchronized (OFloatMenuManager.class) {
                if (instance == null) {
                    instance = new OFloatMenuManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param type 1 靠右显示，其它靠左
     */
    public void showSDKMenu(final Activity activity, final int type) {
        Log.d("HCSDK >>>>", "OFloatMenuManager showSDKMenu()");
        // Views are created on the UI thread; when called from another thread, this method returns
        // before the menu exists.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown while no user model is set.
                if (HCUtils.getUserModel() == null) return;
                //防止出现多个悬浮球
                hideSDKMenu();
                // The layout fills the content view so the ball can be dragged anywhere and the
                // tip bar sits at the bottom.
                final FrameLayout layout = new FrameLayout(activity);
                final TextView tip = new TextView(activity);
                tip.setBackgroundResource(SOCommonUtil.getRes4Dra(activity, "hc_shadow_tip_ball"));
                tip.setText(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_move_ball"));
                tip.setTextColor(Color.WHITE);
                tip.setTextSize(12);
                tip.setGravity(Gravity.CENTER);
                // The tip bar stays hidden until a drag passes the touch slop.
                tip.setVisibility(View.GONE);
                // Its 56dp height also sets the drop zone that BallTouchListener checks on
                // release.
                layout.addView(tip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        SODensityUtil.dip2px(activity, 56), Gravity.BOTTOM));

                final ImageView ball = new ImageView(activity);
                ball.setImageResource(SOCommonUtil.getRes4Mip(activity, "o_icon_more"));
                // The ball is 48dp; type 1 starts it at the right edge, anything else at the left,
                // and in both cases it is centred vertically.
                int size = SODensityUtil.dip2px(activity, 48);
                layout.addView(ball, new FrameLayout.LayoutParams(size, size,
                        (type == 1 ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL));
                ball.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the user center; this only runs through performClick from the
                        // touch listener.
                        new OUserCenterDialog(activity).show();
                    }
                });
                // The system touch slop is passed in so small finger movement still counts as a
                // tap.
                ball.setOnTouchListener(new BallTouchListener(layout, tip, ViewConfiguration.get(activity).getScaledTouchSlop(),
                        new OSDKBallMoveCallback() {
                            @Override
                            public void showTips() {
                                tip.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void hideTips() {
                                tip.setVisibility(View.GONE);
                            }

                            @Override
                            public void onShake() {
                                // Dropping the ball on the tip bar removes the whole menu.
                                hideSDKMenu();
                            }
                        }));
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layout,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Stored only after the layout is attached, so hideSDKMenu can remove it from its
                // parent.
                mMenuLayout = layout;
            }
        });
    }

    public void hideSDKMenu() {
        Log.d("HCSDK >>>>", "OFloatMenuManager hideSDKMenu()");
        // Works when nothing is shown: a null or detached layout just leaves the field cleared.
        if (mMenuLayout != null && mMenuLayout.getParent() != null) {
            ((ViewGroup) mMenuLayout.getParent()).removeView(mMenuLayout);
        }
        mMenuLayout = null;
    }

    /**
     * 拖动时显示提示条；松手在提示条上为 onShake，否则贴到最近的左右边；未拖动即为点击
     */
    private static class BallTouchListener implements View.OnTouchListener {
        private final View mParent;
        private final View mTip;
        private final int mTouchSlop;
        private final OSDKBallMoveCallback mCallback;
        /**
         * Pointer position in raw screen coordinates and ball position when the press began; each
         * drag is measured from these.
         */
        private float mDownX, mDownY, mStartX, mStartY;
        /**
         * Becomes true once the pointer has moved past the touch slop; it decides between a tap
         * and a drag on release.
         */
        private boolean isMoved;

        BallTouchListener(View parent, View tip, int touchSlop, OSDKBallMoveCallback callback) {
            mParent = parent;
            mTip = tip;
            mTouchSlop = touchSlop;
            mCallback = callback;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are used because the ball itself moves, which would shift
                    // view-relative coordinates.
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mStartX = v.getX();
                    mStartY = v.getY();
                    isMoved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownX;
                    float dy = event.getRawY() - mDownY;
                    // With a slop of 8px, a move of dx 3, dy 4 gives a distance of 5, so nothing
                    // moves and the touch can still be a tap.
                    if (!isMoved && Math.hypot(dx, dy) < mTouchSlop) break;
                    if (!isMoved) {
                        isMoved = true;
                        mCallback.showTips();
                    }
                    // Keeps the ball inside the parent; with a width of 1080 and a ball of 144, x
                    // stays between 0 and 936.
                    v.setX(Math.max(0, Math.min(mStartX + dx, mParent.getWidth() - v.getWidth())));
                    v.setY(Math.max(0, Math.min(mStartY + dy, mParent.getHeight() - v.getHeight())));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!isMoved) {
                        // A cancelled touch without movement does nothing; only an UP without
                        // movement counts as a click.
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) v.performClick();
                        break;
                    }
                    // The ball is on the tip bar when its centre is below its top; with a height
                    // of 2000, a tip of 168 and a ball of 144 at y 1900, the centre 1972 is past
                    // 1832.
                    boolean onTip = v.getY() + v.getHeight() / 2f > mParent.getHeight() - mTip.getHeight();
                    mCallback.hideTips();
                    if (onTip) {
                        mCallback.onShake();
                    } else {
                        // Snaps to the nearer side; with a width of 1080, a ball of 144 at x 500
                        // has its centre at 572, not below 540, so it moves to 936.
                        v.setX(v.getX() + v.getWidth() / 2f < mParent.getWidth() / 2f ? 0 : mParent.getWidth() - v.getWidth());
                    }
                    break;
            }
            // Every event is consumed, so the view never handles the click itself; onClick runs
            // only through performClick.
            return true;
        }
    }
}
