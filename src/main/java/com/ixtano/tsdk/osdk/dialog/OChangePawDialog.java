/*
 * Shows a change-password form for the stored platform account. The form has a title bar with a
 * back action, a row showing the account's email, three password fields (old, new and confirm) and
 * a next button. The next button hands the three fields and the clicked view to
 * OSDKNetWorkUtils.changePassword and dismisses the dialog only when that reports success. The
 * title back action dismisses the dialog and then forwards onCancel to the OTitleBackCallback
 * given at construction. The dialog is not cancelable, and show() hides the system UI before
 * showing.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.osdk.callback.ONetWorkCallBack;
import com.ixtano.tsdk.osdk.callback.OTitleBackCallback;
import com.ixtano.tsdk.osdk.model.OPlatformKeepAccModel;
import com.ixtano.tsdk.osdk.utils.OSDKNetWorkUtils;
import com.ixtano.tsdk.osdk.utils.OSDKUtils;
import com.ixtano.tsdk.osdk.view.EditIconOrClearLayout;
import com.ixtano.tsdk.osdk.view.TitleView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

public class OChangePawDialog extends Dialog {
    private Activity mActivity;
    private OTitleBackCallback mOTitleBackCallback;
    /**
     * This is the card that initView fills, in order, with the title, the email row, the three
     * password fields and the next button.
     */
    private LinearLayout layout;

    public OChangePawDialog(Activity activity, OTitleBackCallback callback) {
        // The second argument is the theme resource id that SOCommonUtil returns for the style
        // name "OSDKDialog".
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        this.mActivity = activity;
        this.mOTitleBackCallback = callback;
    }

    @Override
    protected void onCreate(Bundle outState) {
        super.onCreate(outState);
        setContentView(initView());
        // The back key does not close the dialog. It closes itself only through the title back
        // action or a successful change.
        setCancelable(false);
        Window window = this.getWindow();
        window.setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    private View initView() {
        RelativeLayout rootLayout = new RelativeLayout(mActivity);
        // The root does not take focus itself, which leaves focus to the password fields.
        rootLayout.setFocusableInTouchMode(false);
        rootLayout.setFocusable(false);
        rootLayout.setClickable(true);
        layout = new LinearLayout(mActivity);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        layout.setOrientation(LinearLayout.VERTICAL);
        int hei = SODensityUtil.getScreenHeight(mActivity);
        int wei = SODensityUtil.getScreenWidth(mActivity);
        RelativeLayout.LayoutParams params;
        int width, height;
        // Dialog size is based on the shorter screen side
        if (hei > wei) {
            // Example for a 1080x1920 screen: width = 864 and height = 918. A 1920x1080 screen
            // gives the same size.
            width = (int) (wei * 0.8);
            height = (int) (wei * 0.85);
            params = new RelativeLayout.LayoutParams(width, height);
        } else {
            height = (int) (hei * 0.85);
            width = (int) (hei * 0.8);
            params = new RelativeLayout.LayoutParams(width, height);
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        TitleView titleView = new TitleView(mActivity);
        // The back listener dismisses first and then notifies the constructor's callback, so the
        // caller learns of the cancel after the dialog is closing.
        layout.addView(titleView.setWidth(width)
                .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_change_paw"))
                .setTitleBackListener(new OTitleBackCallback() {
                    @Override
                    public void onCancel() {
                        dismiss();
                        mOTitleBackCallback.onCancel();
                    }
                }).build());
        int rowWidth = (int) (width * 0.85);
        // This height is used for each field and the button, and is 110 px for width 864, with
        // rowWidth 734 as their width.
        int rowHeight = (int) (width * 0.8 * 0.16);
        LinearLayout email = new LinearLayout(mActivity);
        email.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams email_parms = new LinearLayout.LayoutParams(rowWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        email_parms.topMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        email.setLayoutParams(email_parms);
        TextView guest_change_paw_email_hint = new TextView(mActivity);
        guest_change_paw_email_hint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_change_paw_email_hint"));
        guest_change_paw_email_hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 18));
        guest_change_paw_email_hint.setTextColor(Color.parseColor("#9E9E9E"));
        LinearLayout.LayoutParams email_parms0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Right-to-left languages put the gap on the other side
        if (HCUtils.isARLang(mActivity)) {
            email_parms0.leftMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        } else {
            email_parms0.rightMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        }
        email.addView(guest_change_paw_email_hint, email_parms0);
        TextView change_paw_email = new TextView(mActivity);
        // The email comes from the stored platform account. With no account stored, the label
        // still shows next to an empty value.
        OPlatformKeepAccModel model = OSDKUtils.getInstance().getPlatformAccount();
        if (model != null) {
            change_paw_email.setText(model.getEmail());
        }
        change_paw_email.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 18));
        change_paw_email.setTextColor(Color.parseColor("#000000"));
        email.addView(change_paw_email);
        layout.addView(email);

        // The fields are final so the next button's listener can reach their EditTexts when it is
        // clicked.
        final EditIconOrClearLayout oldPaw = new EditIconOrClearLayout(mActivity);
        oldPaw.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams oldPawParams = new LinearLayout.LayoutParams(rowWidth, rowHeight);
        oldPawParams.topMargin = SODensityUtil.fromPxWidth(mActivity, 16);
        oldPaw.setLayoutParams(oldPawParams);
        // Each field is configured through chained setters and finished with build(). The three
        // fields differ only in their hint and top margin: 16 px here and 14 px for the other two.
        oldPaw.setIsShowClear(true)
                .setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_old_paw"))
                .setHeight(rowHeight)
                .setShowPawMode(true)
                .build();
        layout.addView(oldPaw);

        final EditIconOrClearLayout newPaw = new EditIconOrClearLayout(mActivity);
        newPaw.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams newPawParams = new LinearLayout.LayoutParams(rowWidth, rowHeight);
        newPawParams.topMargin = SODensityUtil.fromPxWidth(mActivity, 14);
        newPaw.setLayoutParams(newPawParams);
        newPaw.setIsShowClear(true)
                .setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_new_paw"))
                .setHeight(rowHeight)
                .setShowPawMode(true)
                .build();
        layout.addView(newPaw);

        final EditIconOrClearLayout againPaw = new EditIconOrClearLayout(mActivity);
        againPaw.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams againPawParams = new LinearLayout.LayoutParams(rowWidth, rowHeight);
        againPawParams.topMargin = SODensityUtil.fromPxWidth(mActivity, 14);
        againPaw.setLayoutParams(againPawParams);
        againPaw.setIsShowClear(true)
                .setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_confirm_paw"))
                .setHeight(rowHeight)
                .setShowPawMode(true)
                .build();
        layout.addView(againPaw);

        TextView next = new TextView(mActivity);
        next.setGravity(Gravity.CENTER);
        next.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        next.setTextColor(Color.parseColor("#FFFFFF"));
        next.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_next"));
        next.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but"));
        LinearLayout.LayoutParams next_parms = new LinearLayout.LayoutParams(rowWidth, rowHeight);
        next_parms.topMargin = SODensityUtil.fromPxWidth(mActivity, 20);
        next.setLayoutParams(next_parms);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // This hands over the three EditText widgets and the clicked view. Any checking of
                // the input and the request itself happen inside changePassword.
                OSDKNetWorkUtils.getInstance().changePassword(mActivity, oldPaw.getEditText(), newPaw.getEditText(), againPaw.getEditText(), v, new ONetWorkCallBack() {
                    @Override
                    public void onSuccess() {
                        // Only success closes the dialog. onFailure does nothing, so the dialog
                        // stays open with its fields for another try.
                        dismiss();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        });
        layout.addView(next);
        rootLayout.addView(layout, params);
        return rootLayout;
    }

    @Override
    public void show() {
        try {
            // Exceptions from hiding the system UI or from showing are logged and not rethrown, so
            // a failed show leaves the dialog unshown.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OChangePawDialog" + e.getMessage());
        }
    }
}
