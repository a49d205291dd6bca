/*
 * Shows a modal card asking the current user to bind their account. It shows the user model's
 * openid as the UID and a hint that depends on whether the account type is "guest", followed by a
 * bind button and two menu links, choose and jump. The views are built in code when the dialog is
 * created, and their sizes come from the shorter screen side. refresh() re-reads the user model
 * later to update the UID and hint in place. Each button dismisses the dialog and then reports to
 * the OBindCallBack given at construction, and show() hides the system UI before showing.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.osdk.callback.OBindCallBack;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

public class OBindHintDialog extends Dialog {
    private Activity mActivity;
    /**
     * Each click on a button calls exactly one of onBind, onChoose or onJump here, and always
     * after dismiss() has been called.
     */
    private OBindCallBack mOBindCallBack;
    /**
     * Both views are created in initView, so they stay null until onCreate runs; refresh() checks
     * for that and then changes nothing.
     */
    private TextView mHint, mGuestAcc;

    public OBindHintDialog(Activity activity, OBindCallBack callBack) {
        // The second argument is the theme resource id that SOCommonUtil returns for the style
        // name "OSDKBgDialog".
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKBgDialog"));
        this.mActivity = activity;
        this.mOBindCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle outState) {
        super.onCreate(outState);
        // The views are built here and not in the constructor, so the user model and screen size
        // are read when the dialog is first created.
        setContentView(initView());
        // The back key and outside taps do not close the dialog; within the dialog, only the three
        // buttons dismiss it.
        setCancelable(false);
        Window window = this.getWindow();
        window.setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    /**
     * Updates the UID and hint text on the existing views without rebuilding the layout. With no
     * user model, the UID text is left as it was and the email hint is chosen.
     */
    public void refresh() {
        if (mGuestAcc != null) {
            UserModel userModel = HCUtils.getUserModel();
            if (userModel != null) {
                mGuestAcc.setText(userModel.getOpenid());
            }
        }
        if (mHint != null) {
            // This follows the same rule as initView: only an account type equal to "guest" gets
            // the guest hint, and any other type gets the email hint.
            if (HCUtils.getUserModel() != null && HCUtils.getUserModel().getAccount_type().equals("guest")) {
                mHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_guest_bind_hint"));
            } else {
                mHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_email_bind_hint"));
            }
        }
    }

    /**
     * Builds a clickable root with one centred vertical card. From top to bottom, the card holds
     * the prompt title, the UID row, the weighted hint, the bind button and a two-link menu row.
     */
    private View initView() {
        RelativeLayout rootLayout = new RelativeLayout(mActivity);
        // The clickable root takes the taps that land on it outside the card.
        rootLayout.setClickable(true);
        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int hei = SODensityUtil.getScreenHeight(mActivity);
        int wei = SODensityUtil.getScreenWidth(mActivity);
        RelativeLayout.LayoutParams params;
        int width, height;
        // Dialog size is based on the shorter screen side
        if (hei > wei) {
            // Example for a 1080x1920 portrait screen: width = (int)(1080*0.8) = 864 and height =
            // (int)(1080*0.85) = 918. A 1920x1080 landscape screen gives the same card.
            width = (int) (wei * 0.8);
            height = (int) (wei * 0.85);
            params = new RelativeLayout.LayoutParams(width, height);
        } else {
            height = (int) (hei * 0.85);
            width = (int) (hei * 0.8);
            params = new RelativeLayout.LayoutParams(width, height);
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // For width 864, rowWidth = (int)734.4 = 734 and buttonHeight = (int)(864*0.8*0.16 =
        // 110.592) = 110. Every row below is sized from these two values.
        int rowWidth = (int) (width * 0.85);
        int buttonHeight = (int) (width * 0.8 * 0.16);
        TextView prompt = new TextView(mActivity);
        prompt.setIncludeFontPadding(false);
        prompt.setGravity(Gravity.CENTER);
        prompt.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_prompt"));
        prompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        prompt.setTextColor(Color.parseColor("#000000"));
        // The title row is a fifth of the card width tall, which is 172 px for width 864.
        LinearLayout.LayoutParams promptParams = new LinearLayout.LayoutParams(rowWidth, width / 5);
        prompt.setLayoutParams(promptParams);
        linearLayout.addView(prompt);

        LinearLayout lin_uid = new LinearLayout(mActivity);
        LinearLayout.LayoutParams lin_uidParams = new LinearLayout.LayoutParams(rowWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(lin_uid, lin_uidParams);
        TextView uid = new TextView(mActivity);
        uid.setIncludeFontPadding(false);
        uid.setText("UID: ");
        uid.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        uid.setTextColor(Color.parseColor("#999999"));
        lin_uid.addView(uid);
        mGuestAcc = new TextView(mActivity);
        mGuestAcc.setIncludeFontPadding(false);
        // Without a user model, the UID value stays empty while the "UID: " label still shows.
        UserModel userModel = HCUtils.getUserModel();
        if (userModel != null) {
            mGuestAcc.setText(userModel.getOpenid());
        }
        mGuestAcc.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        mGuestAcc.setTextColor(Color.parseColor("#000000"));
        LinearLayout.LayoutParams lin_uidParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lin_uidParams1.leftMargin = SODensityUtil.fromPxWidth(mActivity, 4);
        lin_uid.addView(mGuestAcc, lin_uidParams1);

        mHint = new TextView(mActivity);
        mHint.setIncludeFontPadding(false);
        if (HCUtils.getUserModel() != null) {
            if (HCUtils.getUserModel().getAccount_type().equals("guest")) {
                mHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_guest_bind_hint"));
            } else {
                mHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_email_bind_hint"));
            }
        } else {
            mHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_email_bind_hint"));
        }
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 22));
        mHint.setTextColor(Color.parseColor("#000000"));
        // A height of zero with weight 1 makes the hint fill whatever card height the fixed rows
        // leave over, which pushes the button and menu to the bottom of the card.
        LinearLayout.LayoutParams lin_uidParams2 = new LinearLayout.LayoutParams(rowWidth, 0);
        lin_uidParams2.weight = 1;
        // For height 918, the gap above the hint is 51 px.
        lin_uidParams2.topMargin = height / 18;
        linearLayout.addView(mHint, lin_uidParams2);

        TextView guest_bind = new TextView(mActivity);
        guest_bind.setGravity(Gravity.CENTER);
        guest_bind.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_guest_bind"));
        guest_bind.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 22));
        guest_bind.setTextColor(Color.parseColor("#FFFFFF"));
        guest_bind.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but"));
        LinearLayout.LayoutParams guest_bindParams = new LinearLayout.LayoutParams(rowWidth, buttonHeight);
        linearLayout.addView(guest_bind, guest_bindParams);
        guest_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so it is already closing when
                // the callback acts.
                dismiss();
                mOBindCallBack.onBind();
            }
        });

        LinearLayout lin_guest_menu = new LinearLayout(mActivity);
        lin_guest_menu.setGravity(Gravity.CENTER_VERTICAL);
        // The menu row is 80% of rowWidth wide and 1.5 button heights tall, which is 587 x 165 px
        // for rowWidth 734 and buttonHeight 110. The two links split its width equally by weight,
        // on either side of the divider.
        LinearLayout.LayoutParams lin_guest_menuParams = new LinearLayout.LayoutParams((int) (rowWidth * 0.8), (int) (buttonHeight * 1.5));
        lin_guest_menuParams.bottomMargin = height / 30;
        linearLayout.addView(lin_guest_menu, lin_guest_menuParams);
        TextView choose = new TextView(mActivity);
        choose.setIncludeFontPadding(false);
        choose.setGravity(Gravity.CENTER);
        choose.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_guest_menu_choose"));
        choose.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        choose.setTextColor(Color.parseColor("#5F87F6"));
        LinearLayout.LayoutParams chooseParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        chooseParams.weight = 1;
        lin_guest_menu.addView(choose, chooseParams);
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mOBindCallBack.onChoose();
            }
        });
        View line = new View(mActivity);
        line.setBackgroundColor(Color.parseColor("#e3e3e3"));
        // The divider is 1 px wide and half a button high, which is 55 px for buttonHeight 110.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1, buttonHeight / 2);
        lin_guest_menu.addView(line, lineParams);
        TextView jump = new TextView(mActivity);
        jump.setIncludeFontPadding(false);
        jump.setGravity(Gravity.CENTER);
        jump.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_guest_menu_jump"));
        jump.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        jump.setTextColor(Color.parseColor("#5F87F6"));
        LinearLayout.LayoutParams jumpParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        jumpParams.weight = 1;
        lin_guest_menu.addView(jump, jumpParams);
        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mOBindCallBack.onJump();
            }
        });
        rootLayout.addView(linearLayout, params);
        return rootLayout;
    }

    @Override
    public void show() {
        // Any exception from hiding the system UI or from showing is logged and swallowed, so a
        // failed show never reaches the caller.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            // A non-focusable window does not take input focus when shown, so it does not undo the
            // system UI hiding applied just above. The flag is cleared once shown, so key events
            // reach this dialog while it is shown.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OGuestBindHintDialog" + e.getMessage());
        }
    }
}
