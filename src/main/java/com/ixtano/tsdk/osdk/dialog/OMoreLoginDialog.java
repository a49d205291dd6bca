/*
 * Shows a login-choice dialog whose layout and views are looked up by resource name through
 * SOCommonUtil. onCreate wires the guest-login row and the close icon to onClick. onClick either
 * dismisses the dialog or passes the tapped view to the OMoreLoginCallBack. refreshView fills the
 * hint text, so it needs onCreate to have run first.
 */
package com.ixtano.tsdk.osdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.osdk.callback.OMoreLoginCallBack;
import com.ixtano.util.common.SOCommonUtil;

/**
 * 登录选择弹框
 */
public class OMoreLoginDialog extends Dialog implements View.OnClickListener{

    private Activity mActivity;
    private LinearLayout mGuestLoginLayout;
    private ImageView mMoreLoginClose;
    private TextView mMoreLoginHint;
    private OMoreLoginCallBack mOMoreLoginCallBack;

    /**
     * The style, and later the layout and ids, are looked up by name at run time, so renamed
     * resources fail only when this runs.
     */
    public OMoreLoginDialog(Activity activity, OMoreLoginCallBack oMoreLoginCallBack) {
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        mActivity = activity;
        mOMoreLoginCallBack = oMoreLoginCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SOCommonUtil.getRes4Lay(mActivity, "o_layout_oversea_more_login"));
        mGuestLoginLayout = findViewById(SOCommonUtil.getRes4Id(mActivity, "o_guest_login_layout"));
        mMoreLoginClose = findViewById(SOCommonUtil.getRes4Id(mActivity, "o_more_login_close"));
        mMoreLoginHint = findViewById(SOCommonUtil.getRes4Id(mActivity, "o_choose_login_hint"));
        mGuestLoginLayout.setOnClickListener(this);
        mMoreLoginClose.setOnClickListener(this);
        refreshView();
    }

    /**
     * mMoreLoginHint is set in onCreate, so calling this before the dialog is first created finds
     * it null.
     */
    public void refreshView() {
        mMoreLoginHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_choose_login_type"));
    }

    /**
     * Ids are compared with values looked up again by name, so they match the ids used in
     * onCreate. A guest tap leaves the dialog open, and the callback decides what to do next.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == SOCommonUtil.getRes4Id(mActivity, "o_more_login_close")) {
            dismiss();
        } else if (v.getId() == SOCommonUtil.getRes4Id(mActivity, "o_guest_login_layout")) {
            mOMoreLoginCallBack.onGuestLogin(v);
        }
    }

    /**
     * System UI is hidden before super.show(), and any exception is only logged, so a failed show
     * does not reach the caller.
     */
    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OLoginDialog" + e.getMessage());
        }
    }
}
