/*
 * Builds a non-cancelable modal card with a localized title, a scrollable hint and Cancel/Confirm
 * buttons, and reports the user's choice through an ODialogCallBack. The card is sized from the
 * shorter screen side. The view tree is built in code by initView during onCreate, which then
 * fills the texts through refreshView; refreshView can be called again later to reload the
 * localized strings into the same views. show hides the system bars before showing and swallows
 * any exception thrown while showing.
 */
package com.ixtano.tsdk.osdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.osdk.callback.ODialogCallBack;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

public class OGuestHintDialog extends Dialog {

    private Activity mActivity;
    private TextView mGuestTitle, mGuestHint, mCancel, mConfirm;
    /**
     * Receives both button actions and is called without a null check, so the constructor must be
     * given a non-null callback.
     */
    private ODialogCallBack mDialogCallBack;

    public OGuestHintDialog(Activity activity, ODialogCallBack callBack) {
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKBgDialog"));
        this.mActivity = activity;
        this.mDialogCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // The back key and outside taps do not close the dialog; the Cancel button is the only
        // place this class dismisses itself.
        setCancelable(false);
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    private View initView() {
        RelativeLayout rootLayout = new RelativeLayout(mActivity);
        // The full-screen root consumes taps around the card so they do nothing, while the
        // CENTER_IN_PARENT rule below keeps the card centred.
        rootLayout.setClickable(true);
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        layout.setOrientation(LinearLayout.VERTICAL);
        // Both branches size the card from the shorter screen side. For 1080x2340 in either
        // orientation: lw = 907, lh = 691.
        int screenHeight = SODensityUtil.getScreenHeight(mActivity), screenWidth = SODensityUtil.getScreenWidth(mActivity);
        RelativeLayout.LayoutParams layoutParams;
        int lw, lh;
        if (screenHeight > screenWidth) {
            lw = (int) (screenWidth * 0.84);
            lh = (int) (screenWidth * 0.64);
            layoutParams = new RelativeLayout.LayoutParams(lw, lh);
        } else {
            lh = (int) (screenHeight * 0.64);
            lw = (int) (screenHeight * 0.84);
            layoutParams = new RelativeLayout.LayoutParams(lw, lh);
        }


        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Text and the button row use 85% of the card width, and the row is 16% of 80% of it tall:
        // for lw = 907, contentWidth = 770 and btnHeight = 116.
        int contentWidth = (int) (lw * 0.85);
        int btnHeight = (int) ((lw * 0.80) * 0.16);
        mGuestTitle = new TextView(mActivity);
        mGuestTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        mGuestTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mGuestTitle.setTextColor(Color.parseColor("#000000"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins scale with card height: for lh = 691 the title gets 69 px above and 57 px below.
        params.topMargin = lh / 10;
        params.bottomMargin = lh / 12;
        mGuestTitle.setLayoutParams(params);
        layout.addView(mGuestTitle);

        int hintLineSpacing = lh / 12;
        mGuestHint = new TextView(mActivity);
        mGuestHint.setMovementMethod(ScrollingMovementMethod.getInstance());
        mGuestHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 19));
        mGuestHint.setTextColor(Color.parseColor("#666666"));
        // Zero height with weight 1 lets the hint take whatever height the title and button row
        // leave. The scrolling movement method lets longer text scroll inside that space instead
        // of pushing the buttons off the card.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(contentWidth, 0);
        linearParams.weight = 1;
        mGuestHint.setLayoutParams(linearParams);
        layout.addView(mGuestHint);

        LinearLayout btnLayout = new LinearLayout(mActivity);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(contentWidth, btnHeight);
        // hintLineSpacing (57 px for lh = 691) is reused for the gaps above and below the button
        // row.
        params2.topMargin = hintLineSpacing;
        params2.bottomMargin = hintLineSpacing;
        btnLayout.setLayoutParams(params2);

        mCancel = new TextView(mActivity);
        mCancel.setGravity(Gravity.CENTER);
        mCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        mCancel.setTextColor(Color.parseColor("#97A0A8"));
        mCancel.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        // Both buttons get zero width and weight 1, so they split the row equally once the confirm
        // button's margin is taken out.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params3.weight = 1;
        btnLayout.addView(mCancel, params3);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before onCancel runs, so the callback sees it already
                // closed.
                dismiss();
                mDialogCallBack.onCancel();
            }
        });

        mConfirm = new TextView(mActivity);
        mConfirm.setGravity(Gravity.CENTER);
        mConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        mConfirm.setTextColor(Color.parseColor("#FFFFFF"));
        mConfirm.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but"));
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        // The gap between the buttons is 8% of the card width (72 px for lw = 907). It goes on the
        // confirm button's right edge when isARLang is true and on its left edge otherwise.
        if (HCUtils.isARLang(mActivity)) {
            params4.rightMargin = (int) (lw * 0.08);
        } else {
            params4.leftMargin = (int) (lw * 0.08);
        }
        params4.weight = 1;
        btnLayout.addView(mConfirm, params4);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does not dismiss the dialog; closing it after a confirm is left to the
                // callback, which receives the tapped view.
                mDialogCallBack.onConfirm(view);
            }
        });
        layout.addView(btnLayout);
        // Texts are filled only after all four views exist, because refreshView dereferences each
        // of them.
        refreshView();
        rootLayout.addView(layout, layoutParams);
        return rootLayout;
    }

    /**
     * Reloads the four localized strings into the existing views. Those views are created in
     * initView during onCreate, so a call made before the dialog is created throws
     * NullPointerException.
     */
    public void refreshView() {
        mGuestTitle.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_new_guest_title_hint"));
        mGuestHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_new_guest_hint"));
        mCancel.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_cancel"));
        mConfirm.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm"));
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            // The window is made non-focusable before it is shown, so it is added without focus
            // and the system bars hidden by hideSystemUi stay hidden; once shown it is focusable
            // again, so key events and outside touches stop at this dialog.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OGuestHintDialog" + e.getMessage());
        }
    }
}
