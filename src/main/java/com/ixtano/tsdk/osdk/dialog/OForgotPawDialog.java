/*
 * A three-page password recovery dialog, built entirely in code. The pages are stacked in one
 * centered slot of a RelativeLayout. The first page collects an email address and an image
 * captcha, then asks OSDKNetWorkUtils to send a reset code. On success, the email-code page is
 * shown over it and a resend countdown starts. That page's next button calls checkResetPaw and, on
 * success, switches to the password page, whose submit calls resetPaw and closes the dialog. The
 * countdown lives in one shared field, which is cancelled before each restart and when the dialog
 * stops.
 */
package com.ixtano.tsdk.osdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.osdk.callback.ONetWorkCallBack;
import com.ixtano.tsdk.osdk.callback.OTitleBackCallback;
import com.ixtano.tsdk.osdk.utils.CountDownTimerUtils;
import com.ixtano.tsdk.osdk.utils.OSDKNetWorkUtils;
import com.ixtano.tsdk.osdk.view.AuthCodeView;
import com.ixtano.tsdk.osdk.view.EditIconOrClearLayout;
import com.ixtano.tsdk.osdk.view.TitleView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * Dialog that walks the user from an email plus captcha, through a reset-code step, to entering a
 * new password twice.
 */
public class OForgotPawDialog extends Dialog {

    private Activity mActivity;
    /**
     * Caller's callback; its onCancel runs both when the user backs out of the first page and
     * after a successful reset.
     */
    private OTitleBackCallback mOTitleBackCallback;
    private LinearLayout mLayout;
    /**
     * Text view that serves as the resend button and also as the countdown display.
     */
    private TextView mSendCodeHint;
    /**
     * Email-code page; it is hidden until the first send succeeds.
     */
    private LinearLayout mEmailCodeLayout;
    /**
     * Kept as fields because the email-code page's success handler clears them when it switches
     * pages.
     */
    private EditIconOrClearLayout mResetPawEdit;
    private EditIconOrClearLayout mResetPawAgainEdit;
    /**
     * Password reset page; it is drawn above the other two pages.
     */
    private LinearLayout mResetPawLayout;
    private LinearLayout mResetPawSuccessLayout;
    /**
     * The resend countdown now running, if any; it is replaced on every restart.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    public OForgotPawDialog(Activity activity, OTitleBackCallback callback) {
        // The dialog theme is looked up by name at runtime rather than through a generated
        // resource id.
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));

        this.mActivity = activity;
        this.mOTitleBackCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(initView());
        // Not cancelable, so the back key and outside taps do nothing; only a title back button or
        // a successful reset closes the dialog.
        setCancelable(false);
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    /**
     * Builds all three pages, wires their buttons, and returns the root that holds them stacked on
     * top of each other.
     */
    private View initView() {
        //页面
        RelativeLayout pagelayout = new RelativeLayout(mActivity);
        pagelayout.setFocusableInTouchMode(false);
        pagelayout.setFocusable(false);
        // A clickable root consumes taps that land outside the panels.
        pagelayout.setClickable(true);

        //找回密码页内容
        mLayout = new LinearLayout(mActivity);
        mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams pagelayoutparams;
        int width;
        int height;

        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);
        //竖屏
        if (screenHeight > screenWidth) {
            width = (int) (screenWidth * 0.8);
            height = (int) (screenWidth * 0.85);

            pagelayoutparams = new RelativeLayout.LayoutParams(width, height);
        } else {
            height = (int) (screenHeight * 0.85);
            width = (int) (screenHeight * 0.8);

            pagelayoutparams = new RelativeLayout.LayoutParams(width, height);
        }

        // This params object is shared by all three pages when they are added, so the pages
        // overlap exactly.
        pagelayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mLayout.addView(new TitleView(mActivity).setWidth(width).setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_retrieve_password")).setTitleBackListener(new OTitleBackCallback() {

            @Override
            public void onCancel() {
                // Back on the first page leaves the whole flow: the dialog closes and the caller
                // is told it was cancelled.
                dismiss();
                mOTitleBackCallback.onCancel();
            }
        }).build());

        // Rows are 85% of the panel width, and the row height is width*0.144. With width 864 this
        // gives w 734 and h (int)124.416 = 124.
        int w = (int) (width * 0.85);
        int h = (int) (width * 0.8 * 0.18);
        final EditIconOrClearLayout emailEdit = new EditIconOrClearLayout(mActivity);
        emailEdit.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        emailEdit.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams emaillayoutparams = new LinearLayout.LayoutParams(w, h);
        // Tenth-of-height gap above the first field, e.g. 918/10 = 91 px.
        emaillayoutparams.topMargin = height / 10;
        emailEdit.setLayoutParams(emaillayoutparams);
        emailEdit.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_email_hint")).setIsShowClear(true).setHeight(h).build();
        mLayout.addView(emailEdit);

        LinearLayout authCodeLayout = new LinearLayout(mActivity);
        authCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
        authCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
        authCodeLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        // Right padding keeps the captcha image away from the rounded edge of the row background.
        authCodeLayout.setPadding(0, 0, SODensityUtil.fromPxWidth(mActivity, 20), 0);
        LinearLayout.LayoutParams authCodeLayoutparams = new LinearLayout.LayoutParams(w, h);
        authCodeLayoutparams.topMargin = SODensityUtil.fromPxWidth(mActivity, 16);
        authCodeLayout.setLayoutParams(authCodeLayoutparams);
        final EditIconOrClearLayout authCodeEdit = new EditIconOrClearLayout(mActivity);
        authCodeEdit.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams authCodelayoutparams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weights 2:1 give the captcha input two thirds of the width left after the divider, and
        // the image the other third.
        authCodelayoutparams.weight = 2.0f;
        authCodeEdit.setLayoutParams(authCodelayoutparams);
        // Input capped at 4 characters for the captcha.
        authCodeEdit.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_auth_hint")).setIsShowClear(false).setHeight(h).setMaxLength(4).build();
        authCodeLayout.addView(authCodeEdit);

        View authCodeLine = new View(mActivity);
        authCodeLine.setBackgroundColor(Color.parseColor("#D6D6D6"));
        // A thin vertical divider, half the row height, between the input and the image.
        LinearLayout.LayoutParams authCodeLinelayoutparams = new LinearLayout.LayoutParams(SODensityUtil.fromPxWidth(mActivity, 1), h / 2);
        authCodeLinelayoutparams.setMargins(SODensityUtil.fromPxWidth(mActivity, 10), 0, SODensityUtil.fromPxWidth(mActivity, 10), 0);
        authCodeLine.setLayoutParams(authCodeLinelayoutparams);
        authCodeLayout.addView(authCodeLine);

        final ImageView authCodeImage = new ImageView(mActivity);
        LinearLayout.LayoutParams authCodeimgparams = new LinearLayout.LayoutParams(0, h / 2);
        authCodeimgparams.weight = 1.0f;
        authCodeImage.setLayoutParams(authCodeimgparams);
        // The bitmap comes from the AuthCodeView singleton, and the expected code is read back
        // from that same singleton with getCode() on send. Regenerating the image on tap therefore
        // also replaces the code the input is compared against.
        authCodeImage.setImageBitmap(AuthCodeView.getInstance().createBitmap());
        authCodeLayout.addView(authCodeImage);
        authCodeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                authCodeImage.setImageBitmap(AuthCodeView.getInstance().createBitmap());
            }
        });

        mLayout.addView(authCodeLayout);

        TextView nextTxt = new TextView(mActivity);
        nextTxt.setGravity(Gravity.CENTER);
        nextTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        nextTxt.setTextColor(Color.parseColor("#FFFFFF"));
        nextTxt.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_next"));
        nextTxt.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but"));
        LinearLayout.LayoutParams nextTxtlayoutparams = new LinearLayout.LayoutParams(w, h);
        nextTxtlayoutparams.topMargin = height / 10;
        nextTxt.setLayoutParams(nextTxtlayoutparams);
        mLayout.addView(nextTxt);
        nextTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the email text and the typed captcha, together with the code the singleton
                // is currently showing.
                OSDKNetWorkUtils.getInstance().sendEmailResetPaw(mActivity, emailEdit.getEditText(), authCodeEdit.getEditText(), AuthCodeView.getInstance().getCode(), new ONetWorkCallBack() {

                    @Override
                    public void onSuccess() {
                        //显示发送验证码页面
                        if (mEmailCodeLayout != null) mEmailCodeLayout.setVisibility(View.VISIBLE);
                        //开始发送验证码计时
                        startSendCodeTime();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });

        //邮箱验证码页面内容
        mEmailCodeLayout = new LinearLayout(mActivity);
        // Clickable so that taps do not reach the first page still visible beneath it.
        mEmailCodeLayout.setClickable(true);
        mEmailCodeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mEmailCodeLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mEmailCodeLayout.setOrientation(LinearLayout.VERTICAL);

        mEmailCodeLayout.addView(new TitleView(mActivity).setWidth(width).setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_retrieve_password")).setTitleBackListener(new OTitleBackCallback() {

            @Override
            public void onCancel() {
                // Back from the email-code page reveals the first page again.
                if (mLayout != null) mLayout.setVisibility(View.VISIBLE);
                if (mEmailCodeLayout != null) mEmailCodeLayout.setVisibility(View.GONE);
            }
        }).build());

        TextView confirmRetrieveTxt = new TextView(mActivity);
        confirmRetrieveTxt.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_retrieve_paw_hint"));
        confirmRetrieveTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 22));
        confirmRetrieveTxt.setTextColor(Color.parseColor("#000000"));
        confirmRetrieveTxt.setGravity(Gravity.CENTER_VERTICAL);
        // Zero height with weight 1 makes this hint fill whatever vertical space the other
        // children leave.
        LinearLayout.LayoutParams confirmRetrieveTxtlayoutparams = new LinearLayout.LayoutParams(w, 0);
        confirmRetrieveTxtlayoutparams.weight = 1.0f;
        confirmRetrieveTxt.setLayoutParams(confirmRetrieveTxtlayoutparams);
        mEmailCodeLayout.addView(confirmRetrieveTxt);

        TextView codeNextTxt = new TextView(mActivity);
        codeNextTxt.setGravity(Gravity.CENTER);
        codeNextTxt.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_next"));
        codeNextTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        codeNextTxt.setTextColor(Color.parseColor("#FFFFFF"));
        codeNextTxt.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but"));
        // Reuses the first page's next-button params object, so both buttons share size and top
        // margin, and changing one changes both.
        codeNextTxt.setLayoutParams(nextTxtlayoutparams);
        codeNextTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OSDKNetWorkUtils.getInstance().checkResetPaw(mActivity, emailEdit.getEditText(), v, new ONetWorkCallBack() {

                    @Override
                    public void onSuccess() {
                        // On success only the reset page remains visible, and both password fields
                        // are emptied so earlier input is not shown. Checking only mResetPawEdit
                        // is enough because initView assigns both fields before any click can
                        // happen.
                        if (mLayout != null) mLayout.setVisibility(View.GONE);
                        if (mEmailCodeLayout != null) mEmailCodeLayout.setVisibility(View.GONE);
                        if (mResetPawLayout != null) mResetPawLayout.setVisibility(View.VISIBLE);
                        if (mResetPawEdit != null) {
                            mResetPawEdit.setEditText("");
                            mResetPawAgainEdit.setEditText("");
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
        mEmailCodeLayout.addView(codeNextTxt);

        mSendCodeHint = new TextView(mActivity);
        mSendCodeHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_send_code_hint"));
        mSendCodeHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        mSendCodeHint.setTextColor(Color.parseColor("#878787"));
        int padding = SODensityUtil.fromPxWidth(mActivity, 20);
        mSendCodeHint.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams sendCodeHintLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Equal top and bottom margins of height/40, e.g. 918/40 = 22 px.
        sendCodeHintLayoutParams.topMargin = sendCodeHintLayoutParams.bottomMargin = height / 40;
        mSendCodeHint.setLayoutParams(sendCodeHintLayoutParams);
        mEmailCodeLayout.addView(mSendCodeHint);
        mSendCodeHint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resend reuses the first page's email and captcha values and only restarts the
                // countdown. The captcha image is not regenerated here.
                OSDKNetWorkUtils.getInstance().sendEmailResetPaw(mActivity, emailEdit.getEditText(), authCodeEdit.getEditText(), AuthCodeView.getInstance().getCode(), new ONetWorkCallBack() {

                    @Override
                    public void onSuccess() {
                        //开始发送验证码计时
                        startSendCodeTime();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
        // Starts hidden; the first page's success handler reveals it.
        mEmailCodeLayout.setVisibility(View.GONE);

        //重设密码页面内容
        mResetPawLayout = new LinearLayout(mActivity);
        // Clickable for the same reason as the email-code page; as the topmost page it covers both
        // others.
        mResetPawLayout.setClickable(true);
        mResetPawLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mResetPawLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mResetPawLayout.setOrientation(LinearLayout.VERTICAL);

        mResetPawLayout.addView(new TitleView(mActivity).setWidth(width).setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_reset_paw")).setTitleBackListener(new OTitleBackCallback() {

            @Override
            public void onCancel() {
                // Back from the reset page goes all the way to the first page, skipping the
                // email-code step.
                if (mLayout != null) mLayout.setVisibility(View.VISIBLE);
                if (mEmailCodeLayout != null) mEmailCodeLayout.setVisibility(View.GONE);
                if (mResetPawLayout != null) mResetPawLayout.setVisibility(View.GONE);
            }
        }).build());

        mResetPawEdit = new EditIconOrClearLayout(mActivity);
        mResetPawEdit.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams resetPawlayoutparams = new LinearLayout.LayoutParams(w, h);
        resetPawlayoutparams.topMargin = height / 10;
        mResetPawEdit.setLayoutParams(resetPawlayoutparams);
        // Password mode is set on both entries.
        mResetPawEdit.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_paw_hint")).setIsShowClear(true).setHeight(h).setShowPawMode(true).build();
        mResetPawLayout.addView(mResetPawEdit);

        mResetPawAgainEdit = new EditIconOrClearLayout(mActivity);
        mResetPawAgainEdit.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams resetPawAgainlayoutparams = new LinearLayout.LayoutParams(w, h);
        resetPawAgainlayoutparams.topMargin = SODensityUtil.fromPxWidth(mActivity, 14);
        mResetPawAgainEdit.setLayoutParams(resetPawAgainlayoutparams);
        mResetPawAgainEdit.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_again")).setIsShowClear(true).setHeight(h).setShowPawMode(true).build();
        mResetPawLayout.addView(mResetPawAgainEdit);

        TextView resetPawNextTxt = new TextView(mActivity);
        resetPawNextTxt.setGravity(Gravity.CENTER);
        resetPawNextTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        resetPawNextTxt.setTextColor(Color.parseColor("#FFFFFF"));
        resetPawNextTxt.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_next"));
        resetPawNextTxt.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but"));
        LinearLayout.LayoutParams resetPawNextTxtlayoutparams = new LinearLayout.LayoutParams(w, h);
        resetPawNextTxtlayoutparams.topMargin = height / 10;
        resetPawNextTxt.setLayoutParams(resetPawNextTxtlayoutparams);
        mResetPawLayout.addView(resetPawNextTxt);
        resetPawNextTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submits the email and both password entries. On success the dialog closes and
                // the caller's onCancel is invoked, the same signal used for backing out.
                OSDKNetWorkUtils.getInstance().resetPaw(mActivity, emailEdit.getEditText(), mResetPawEdit.getEditText(), mResetPawAgainEdit.getEditText(), v, new ONetWorkCallBack() {

                    @Override
                    public void onSuccess() {
                        dismiss();
                        mOTitleBackCallback.onCancel();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
        // Hidden until checkResetPaw succeeds.
        mResetPawLayout.setVisibility(View.GONE);

        //添加布局
        pagelayout.addView(mLayout, pagelayoutparams);
        pagelayout.addView(mEmailCodeLayout, pagelayoutparams);
        pagelayout.addView(mResetPawLayout, pagelayoutparams);

        return pagelayout;
    }

    /**
     * Restarts the resend countdown. The previous timer is cancelled first so that two timers
     * never write to the same hint.
     */
    private void startSendCodeTime() {
        if (mCountDownTimerUtils != null) mCountDownTimerUtils.cancel();

        // The base text is captured once, so each tick appends its number to the original hint
        // rather than to the previous tick's text.
        final String hint = SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_send_code_hint");
        //60秒倒计时
        mCountDownTimerUtils = new CountDownTimerUtils(59999L, 1000L, new CountDownTimerUtils.CallBackListener() {

            @Override
            public void onTick(long millisUntilFinished) {
                // Disabled while counting, so the resend click is not delivered until onFinish
                // enables it again.
                mSendCodeHint.setEnabled(false);
                // Integer division truncates, e.g. 59999 ms shows (59) and 999 ms shows (0).
                mSendCodeHint.setText(hint + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // Re-enables resend and restores the plain hint once the countdown ends.
                mSendCodeHint.setEnabled(true);
                mSendCodeHint.setText(hint);
            }
        });
        mCountDownTimerUtils.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 关闭弹框时停止倒计时
        if (mCountDownTimerUtils != null) mCountDownTimerUtils.cancel();
    }

    @Override
    public void show() {
        try {
            // System UI is hidden before the window is shown. Any exception from either step is
            // logged and swallowed, so in that case the dialog may simply not appear.
            SystemUiUtils.getInstance().hideSystemUi(this);

            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OForgotPawDialog" + e.getMessage());
        }
    }

}
