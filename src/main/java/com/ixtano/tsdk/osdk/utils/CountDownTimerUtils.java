/*
 * Wraps Android's CountDownTimer so the listener's finish fires as soon as one second or less
 * remains, not at zero, and at most once per run. Ticks with more than one second remaining are
 * passed to the listener's onTick.
 */
package com.ixtano.tsdk.osdk.utils;

import android.os.CountDownTimer;

public class CountDownTimerUtils extends CountDownTimer {

    private CallBackListener listener;

    //标记是否调用过finish
    private boolean isFinished;

    public CountDownTimerUtils(long millisInFuture, long countDownInterval, CallBackListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 剩余不足1秒时提前结束
        if (millisUntilFinished <= 1000) {
            // isFinished stops later ticks, and the timer's own onFinish, from calling the
            // listener's finish a second time.
            if (listener != null && !isFinished) {
                listener.onFinish();
                isFinished = true;
            }
        } else {
            // 再次 start 时重新计时
            isFinished = false;
            if (listener != null) {
                listener.onTick(millisUntilFinished);
            }
        }
    }

    @Override
    public void onFinish() {
        // Reached with isFinished false when no tick came within the last second, so the listener
        // finishes here instead.
        if (!isFinished) {
            listener.onFinish();
        }
    }

    /**
     * 回调/监听
     */
    public interface CallBackListener {

        void onTick(long time);

        void onFinish();
    }
}
