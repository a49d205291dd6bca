/*
 * Builds a non-cancelable dialog for binding a phone number that hides the system bars when shown.
 * The Builder inflates the layout and, when a listener is set, routes send-code, confirm and skip
 * taps to that listener after checking for empty input. The Builder's own Handler is passed with
 * each sendCode call; when the listener posts message 15509 to it, the countdown timer on the
 * send-code view starts. Dismissing the dialog stops the timer and clears any pending messages, so
 * nothing left in the queue restarts the countdown afterwards.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCTimer;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.u.UserServiceUtils;
import com.ixtano.hc.v.PreventDoubleClick;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

public class HCBindPhoneDialog extends Dialog {

    public HCBindPhoneDialog(Context context, int theme) {
        super(context, theme);
    }

    public HCBindPhoneDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public HCBindPhoneDialog(Context context) {
        super(context);
    }

    /**
     * Any exception raised while hiding the bars or showing the dialog is caught and printed, so a
     * failed show leaves the dialog hidden and the caller is not notified.
     */
    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
            // The flag is cleared only after the window is shown, so the dialog can still receive
            // key and touch input.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields such as timer, etPhone and mTvSendCode are reassigned on every create() call, so they
     * always refer to the most recently created dialog.
     */
    public static class Builder {

        private Context mContext;
        private String mTitle;
        private EditText etPhone;
        private TextView mTvSendCode;
        private OnBindPhoneClickListener mBindPhoneClickListener; // 按钮事件
        private RelativeLayout hc_bind_phone_layout_service;
        private TextView hc_bind_phone_tv_service;
        private HCTimer timer;

        public Builder(Context context) {
            this.mContext = context;
            // A default title is loaded from a string resource; create() applies it only when it
            // is non-empty.
            mTitle = SOCommonUtil.S(context, "hc_title_bind_phone");
        }

        public Builder setBindPhoneClickListener(OnBindPhoneClickListener bindPhoneClickListener) {
            mBindPhoneClickListener = bindPhoneClickListener;
            return this;
        }

        /**
         * The no-argument Handler binds to the Looper of the thread that constructs the Builder,
         * so the Builder must be created on a thread that has one, normally the main thread. Only
         * a message whose what equals 15509 starts the countdown, so the listener, not the tap,
         * decides when the countdown begins.
         */
        private Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 15509) {
                    timer.start();
                }
            }
        };


        /**
         * Returns an unshown dialog; the caller must call show().
         */
        public HCBindPhoneDialog create() {
            final HCBindPhoneDialog dialog = new HCBindPhoneDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "HcUserDialog"));
            View layout = LayoutInflater.from(mContext).inflate(SOCommonUtil.getRes4Lay(mContext, "hc_dialog_bind_phone"), null);
            if (!TextUtils.isEmpty(mTitle)) {
                TextView mTextTitle = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_login_title_name"));
                mTextTitle.setText(mTitle);
            }
            CheckBox cbRemind = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_cb_bind_phone_remind"));
            TextView tvRemind = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_phone_remind"));
            hc_bind_phone_layout_service = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_root"));
            hc_bind_phone_tv_service = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_tv"));
            UserServiceUtils.setUserService(mContext, hc_bind_phone_layout_service, hc_bind_phone_tv_service);
            tvRemind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("", "onClick: " + cbRemind.isChecked());
                    // Tapping the label toggles the checkbox, so the text acts as part of the
                    // checkbox.
                    cbRemind.setChecked(!cbRemind.isChecked());
                }
            });
            mTvSendCode = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_sendcode"));
            // A new timer is created for each dialog, bound to that dialog's send-code view.
            timer = new HCTimer(mTvSendCode);
            // Without a listener, none of the send, confirm or skip views gets a click handler
            // here. Because setCancelable(false) is applied below, the back key will not close the
            // dialog either; only a call to dismiss() will.
            if (mBindPhoneClickListener != null) {
                etPhone = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_bind_phone"));
                mTvSendCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The emptiness check uses the raw text, so a phone of only spaces passes.
                        // sendCode receives the phone untrimmed, while confirm below receives
                        // trimmed values.
                        if (TextUtils.isEmpty(etPhone.getText().toString())) {
                            SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext, "hc_hint_phone")));
                        } else {
                            mBindPhoneClickListener.sendCode(dialog, etPhone.getText().toString(), handler);
                        }
                    }
                });

                TextView tvConfirm = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_phone_confirm"));
                EditText etCode = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_bind_code"));
                PreventDoubleClick.setOnClickListener(tvConfirm, new PreventDoubleClick.OnPreventDoubleClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The phone is checked before the code, so at most one toast appears per
                        // tap, naming the first empty field.
                        if (TextUtils.isEmpty(etPhone.getText().toString())) {
                            SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext, "hc_hint_phone")));
                        } else if (TextUtils.isEmpty(etCode.getText().toString())) {
                            SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext, "hc_hint_code")));
                        } else {
                            mBindPhoneClickListener.confirm(dialog, etPhone.getText().toString().trim(), etCode.getText().toString().trim());
                        }
                    }
                });
                TextView tvJump = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_phone_jump"));
                PreventDoubleClick.setOnClickListener(tvJump, new PreventDoubleClick.OnPreventDoubleClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed before jump is called, and jump receives the
                        // current checked state of the remind checkbox.
                        dialog.dismiss();
                        mBindPhoneClickListener.jump(dialog, cbRemind.isChecked());
                    }
                });
                RelativeLayout bindPhoneLayoutService = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_root"));
                TextView bindPhoneTvService = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_tv"));
                UserServiceUtils.setUserService(mContext, bindPhoneLayoutService, bindPhoneTvService);
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Stopping the timer and removing every pending message means a 15509 that is
                    // still queued cannot restart the countdown on a closed dialog.
                    if (timer != null) {
                        timer.stop();
                    }
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            });
            // The dialog is not cancelable, so the back key and outside taps do not close it; it
            // closes only through dismiss().
            dialog.setCancelable(false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            // 隐藏导航栏
            SystemUiUtils.getInstance().hideSystemUi(dialog);
            return dialog;
        }

    }

    /**
     * Every callback receives the dialog, so the listener decides when to dismiss it after
     * sendCode or confirm.
     */
    public interface OnBindPhoneClickListener {
        void sendCode(Dialog dialog, String phone, Handler handler);

        void confirm(Dialog dialog, String phone, String code);

        /**
         * Receives the checked state of the remind checkbox at the moment of the tap.
         */
        void jump(Dialog dialog, boolean used);
    }
}
