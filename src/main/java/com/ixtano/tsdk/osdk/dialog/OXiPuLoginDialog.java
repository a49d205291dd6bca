/*
 * A login dialog with name and password fields and a login button, built in code when onCreate
 * runs. Tapping login checks that both fields are filled and shows the matching hint as a toast
 * otherwise. It then calls HCUtils.clickSleep on the button and passes both texts to
 * OLoginUserCallBack. refreshView clears the fields so that a reused instance opens empty.
 */
package com.ixtano.tsdk.osdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.osdk.callback.OLoginUserCallBack;
import com.ixtano.tsdk.osdk.view.EditIconOrClearLayout;
import com.ixtano.tsdk.osdk.view.TitleView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.toast.SOToastUtil;

/**
 * 账号密码登录框（不使用第三方SDK时），登录成功后由OSDK关闭
 */
public class OXiPuLoginDialog extends Dialog {
    private Activity mActivity;
    private OLoginUserCallBack mLoginUserCallBack;
    private EditIconOrClearLayout mNameLayout;
    private EditIconOrClearLayout mPawLayout;

    public OXiPuLoginDialog(Activity activity, OLoginUserCallBack callBack) {
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        this.mActivity = activity;
        // The callback is held for the dialog's lifetime and is called on each valid login tap.
        this.mLoginUserCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Not cancelable, so back presses and outside touches leave the dialog open.
        setCancelable(false);
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    private View initView() {
        RelativeLayout rootLayout = new RelativeLayout(mActivity);
        rootLayout.setClickable(true);
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        layout.setOrientation(LinearLayout.VERTICAL);
        // 以屏幕短边计算大小，与其他登录框一致
        int shortSide = Math.min(SODensityUtil.getScreenWidth(mActivity), SODensityUtil.getScreenHeight(mActivity));
        int width = (int) (shortSide * 0.8);
        int height = (int) (shortSide * 0.85);
        // The panel is centered in the full-screen root layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        layout.addView(new TitleView(mActivity).setWidth(width)
                .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_account_login")).build());

        // Both fields and the button share one size; for a width of 864 that is 734x124 (864 * 0.8
        // * 0.18 = 124.4, truncated).
        int editWidth = (int) (width * 0.85);
        int editHeight = (int) (width * 0.8 * 0.18);
        mNameLayout = new EditIconOrClearLayout(mActivity);
        mNameLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(editWidth, editHeight);
        // Margins scale with panel height: for a height of 918 this gives 91 px above the name
        // field and 51 px above the password field.
        nameParams.topMargin = height / 10;
        mNameLayout.setLayoutParams(nameParams);
        mNameLayout.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_hint_username"))
                .setIsShowClear(true)
                .setHeight(editHeight)
                .build();
        layout.addView(mNameLayout);

        mPawLayout = new EditIconOrClearLayout(mActivity);
        mPawLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams pawParams = new LinearLayout.LayoutParams(editWidth, editHeight);
        pawParams.topMargin = height / 18;
        mPawLayout.setLayoutParams(pawParams);
        mPawLayout.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_hint_password"))
                .setIsShowClear(true)
                .setShowPawMode(true)
                .setHeight(editHeight)
                .build();
        layout.addView(mPawLayout);

        TextView loginText = new TextView(mActivity);
        loginText.setGravity(Gravity.CENTER);
        loginText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_new_login"));
        // The size is passed as raw pixels through COMPLEX_UNIT_PX.
        loginText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        loginText.setTextColor(Color.parseColor("#FFFFFF"));
        loginText.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but"));
        LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(editWidth, editHeight);
        loginParams.topMargin = height / 10;
        layout.addView(loginText, loginParams);
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked first, so when both fields are empty only the username hint
                // is shown.
                if (TextUtils.isEmpty(mNameLayout.getEditText())) {
                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_hint_username"));
                    return;
                }
                if (TextUtils.isEmpty(mPawLayout.getEditText())) {
                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_hint_password"));
                    return;
                }
                HCUtils.clickSleep(v, 2000);
                // The callback receives the raw text of both fields; nothing is trimmed here.
                mLoginUserCallBack.onLogin(mNameLayout.getEditText(), mPawLayout.getEditText());
            }
        });

        rootLayout.addView(layout, params);
        return rootLayout;
    }

    /**
     * 再次显示前清空输入
     */
    public void refreshView() {
        // Both fields are created together in initView, so checking one shows whether the view
        // exists; before onCreate this does nothing.
        if (mNameLayout != null) {
            mNameLayout.setEditText("");
            mPawLayout.setEditText("");
        }
    }

    @Override
    public void show() {
        try {
            // System UI is hidden before super.show; a failure is logged and the dialog stays
            // hidden.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OXiPuLoginDialog" + e.getMessage());
        }
    }
}
