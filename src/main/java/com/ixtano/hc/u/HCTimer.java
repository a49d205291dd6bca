/*
 * Runs a 60-second countdown on a TextView. start saves the view's text and disables the view, and
 * each one-second tick shows the remaining seconds through a localized format string. When the
 * countdown finishes or stop is called, the saved text is put back and the view is enabled again.
 */
package com.ixtano.hc.u;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.ixtano.util.common.SOCommonUtil;

/**
 * 发送验证码后的倒计时，倒计时期间不可再点
 */
public class HCTimer {
    private static final long TIME = 60 * 1000;
    private final TextView mTextView;
    private CharSequence mText;
    private CountDownTimer mTimer;

    public HCTimer(TextView textView) {
        mTextView = textView;
    }

    public void start() {
        // A running countdown is cancelled first, so the text saved next is the original label and
        // not a countdown string.
        stop();
        mText = mTextView.getText();
        mTextView.setEnabled(false);
        mTimer = new CountDownTimer(TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds, e.g. 59,001 ms shows 60 and 1 ms
                // shows 1.
                mTextView.setText(String.format(SOCommonUtil.getRes4LocaleStr(mTextView.getContext(), "hc_send_code_countdown"),
                        (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                mTimer = null;
                reset();
            }
        }.start();
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            reset();
        }
    }

    private void reset() {
        mTextView.setText(mText);
        mTextView.setEnabled(true);
    }
}
